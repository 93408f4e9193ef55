/*
 * Shows one image full-screen, growing it out of a thumbnail rectangle whose screen position and
 * size arrive as intent extras, and shrinking it back into that rectangle on exit. After the
 * extras are read, the image is loaded twice. On the first layout of photoView, the code computes
 * scale and translation fields that map the view onto the thumbnail, puts the view there and
 * animates it to full size. A click on the picture or a back press runs the reverse animation
 * once, guarded by backEnabled, and finishes the activity when it ends. Both animations read the
 * fields set in the layout callback.
 */
package com.meldelin.ui.learn

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.meldelin.R
import com.meldelin.imageloader.loadImage
import com.meldelin.imageloader.loadImageWithListener
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.LoadingDialog
import com.meldelin.ui.widget.PhotoView
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import kotlinx.android.synthetic.main.activity_big_picture.*

class BigPictureActivity : BaseActivity() {

    private var loadingDialog: LoadingDialog? = null

    // Size passed to the first, quick load of the image; the second load uses fixed dimension
    // resources instead.
    private var imageSizeWidth = 0
    private var imageSizeHeight = 0

    // Thumbnail rectangle in screen pixels, read from the intent; each value defaults to 0 when
    // the extra is missing.
    private var imageLeft = 0f
    private var imageTop = 0f
    private var imageHeight = 0f
    private var imageWidth = 0f
    private var centerX = 0f
    private var centerY = 0f

    private var viewHeight: Float = 0f
    private var viewWidth: Float = 0f

    // Computed once in waitForLayout and shared by the restore and exit animations.
    private var scaleX = 0f
    private var scaleY = 0f
    private var translationX = 0f
    private var translationY = 0f

    private var imageUrl = ""

    // Durations in milliseconds; the four animators of each animation use the same value so they
    // finish together.
    private val exitDuration: Long = 200
    private val restoreDuration: Long = 200

    /**
     * 为当前关闭动画做标记，避免重复点击。
     */
    private var backEnabled = true

    // Used by BaseActivity to inflate the layout; photoView and llContainer come from it through
    // synthetic view access.
    override fun getLayoutId(): Int = R.layout.activity_big_picture

    override fun initViews() {
        super.initViews()

        loadingDialog = LoadingDialog(this)
        loadingDialog?.setCanceledOnTouchOutside(false)

        photoView.enable()
    }

    // Empty and not calling super, so the base class's status bar setup is skipped for this
    // screen.
    override fun initStatusBar() {}

    override fun initData() {
        super.initData()

        // Must run first, because the loads need imageUrl and waitForLayout needs the thumbnail
        // geometry.
        readIntentExtras()

        // 先按传入尺寸加载，再按较大尺寸重新加载并显示加载框
        photoView.loadImage(imageUrl, imageSizeWidth, imageSizeHeight)
        loadImage()

        waitForLayout()
        photoView.setOnClickListener {
            if (backEnabled) {
                backEnabled = false
                performExitAnimation()
            }
        }
    }

    private fun loadImage() {
        // All three terminal callbacks dismiss the dialog, so it never stays open after a failed
        // or cancelled load.
        photoView.loadImageWithListener(imageUrl,
                this.getDimensionPixelSize2(R.dimen.x720),
                this.getDimensionPixelSize2(R.dimen.x480),
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View?) {
                        loadingDialog?.show()
                    }

                    override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                        loadingDialog?.dismiss()
                    }

                    override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                        loadingDialog?.dismiss()
                    }

                    override fun onLoadingCancelled(imageUri: String, view: View?) {
                        loadingDialog?.dismiss()
                    }
                })
    }

    private fun readIntentExtras() {
        val intent = intent
        imageUrl = intent.getStringExtra("IMAGE_URL") ?: ""
        imageLeft = intent.getIntExtra("IMAGE_LEFT", 0).toFloat()
        imageTop = intent.getIntExtra("IMAGE_TOP", 0).toFloat()
        imageWidth = intent.getIntExtra("IMAGE_WIDTH", 0).toFloat()
        imageHeight = intent.getIntExtra("IMAGE_HEIGHT", 0).toFloat()
        imageSizeWidth = intent.getIntExtra("IMAGE_SIZE_WIDTH", 0)
        imageSizeHeight = intent.getIntExtra("IMAGE_SIZE_HEIGHT", 0)

        // Thumbnail centre, e.g. left 100 and width 200 give centerX 200.
        centerX = imageLeft + imageWidth / 2
        centerY = imageTop + imageHeight / 2
    }

    /**
     * view绘制完成时再获取尺寸。
     */
    private fun waitForLayout() {
        photoView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so that the setup and the restore animation run only on the first
                // layout pass.
                photoView.viewTreeObserver.removeGlobalOnLayoutListener(this)

                val location = IntArray(2)
                photoView.getLocationOnScreen(location)

                viewHeight = photoView.height.toFloat()
                viewWidth = photoView.width.toFloat()

                // Example: thumbnail 200×100 on a 1000-pixel-wide view gives scaleX 0.2. The
                // aspect ratio is 2, so the fitted height is 1000 / 2 = 500, and scaleY is 100 /
                // 500 = 0.2.
                scaleX = imageWidth / viewWidth
                scaleY = imageHeight / (viewWidth / (imageWidth / imageHeight))

                val screenCenterX = location[0] + viewWidth / 2
                val screenCenterY = location[1] + viewHeight / 2

                // Offset from the view's centre on screen to the thumbnail's centre, so the
                // translated view sits over the thumbnail before it is restored.
                translationX = centerX - screenCenterX
                translationY = centerY - screenCenterY

                photoView.translationX = translationX
                photoView.translationY = translationY
                photoView.scaleX = scaleX
                photoView.scaleY = scaleY

                performRestoreAnimation()
            }
        })
    }

    /**
     * 执行退出Activity的动画。
     */
    private fun performExitAnimation() {
        if (photoView != null) {
            // Paired with enable() in initViews.
            photoView.disable()
            // The exit animators run in the opposite direction to the restore animators: position
            // goes from 0 to the stored translation, and scale goes from 1 to the thumbnail scale.
            val animX = ValueAnimator.ofFloat(0f, translationX)
            animX.addUpdateListener {
                if (photoView != null) {
                    photoView.x = animX.animatedValue as Float
                    LogUtil.debugWithTag("Big: ", "mTranslationX" + translationX + "valueX" + animX.animatedValue)
                }
            }
            animX.setDuration(exitDuration).start()

            val animY = ValueAnimator.ofFloat(0f, translationY)
            animY.addUpdateListener {
                if (photoView != null) {
                    photoView.y = animY.animatedValue as Float
                    // Alpha is (1 − y / translationY) × 255. It is 255 at y = 0 and 0 at y =
                    // translationY; halfway, e.g. −150 of −300, it is about 127. The background
                    // fades as the image returns.
                    llContainer.setBackgroundColor(Color.argb(((1 - animY.animatedValue as Float / translationY) * 255).toInt(), 0, 0, 0))
                }
            }
            animY.setDuration(exitDuration).start()

            val animScaleY = ValueAnimator.ofFloat(1f, scaleY)
            animScaleY.addUpdateListener {
                if (photoView != null) photoView.scaleY = animScaleY.animatedValue as Float
            }
            animScaleY.setDuration(exitDuration).start()

            val animScaleX = ValueAnimator.ofFloat(1f, scaleX)
            animScaleX.addUpdateListener {
                if (photoView != null) photoView.scaleX = animScaleX.animatedValue as Float
            }
            // Only the X-scale animator has an end listener. Because all four share exitDuration,
            // its end marks the end of the whole exit.
            animScaleX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Listeners are cleared before finishing so the end callback cannot run finish
                    // again.
                    animation.removeAllListeners()
                    finish()
                    // Zero animations suppress the system window transition, leaving the custom
                    // shrink as the only visible exit.
                    overridePendingTransition(0, 0)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animScaleX.setDuration(exitDuration).start()
        }
    }

    // Starts from whatever position and scale waitForLayout just set and animates them to 0 and 1.
    // Meanwhile the background alpha rises toward 255 by the same formula as in the exit.
    private fun performRestoreAnimation() {
        if (photoView != null) {
            val animX = ValueAnimator.ofFloat(photoView.x, 0f)
            animX.addUpdateListener {
                if (photoView != null) photoView.x = animX.animatedValue as Float
            }
            animX.setDuration(restoreDuration).start()

            val animY = ValueAnimator.ofFloat(photoView.y, 0f)
            animY.addUpdateListener {
                if (photoView != null) {
                    photoView.y = animY.animatedValue as Float
                    llContainer.setBackgroundColor(Color.argb(((1 - animY.animatedValue as Float / translationY) * 255).toInt(), 0, 0, 0))
                }
            }
            animY.setDuration(restoreDuration).start()

            val animScaleY = ValueAnimator.ofFloat(scaleY, 1f)
            animScaleY.addUpdateListener {
                if (photoView != null) photoView.scaleY = animScaleY.animatedValue as Float
            }
            animScaleY.setDuration(restoreDuration).start()

            val animScaleX = ValueAnimator.ofFloat(scaleX, 1f)
            animScaleX.addUpdateListener {
                if (photoView != null) photoView.scaleX = animScaleX.animatedValue as Float
            }
            animScaleX.setDuration(restoreDuration).start()
        }
    }

    // super is not called, so back does not finish at once; finish happens only when the exit
    // animation ends.
    override fun onBackPressed() {
        if (backEnabled) {
            // The flag is never set back to true, so later back presses do nothing once the exit
            // has begun. Clicks on the picture check and set this flag in the same way.
            backEnabled = false
            performExitAnimation()
        }
    }
}
