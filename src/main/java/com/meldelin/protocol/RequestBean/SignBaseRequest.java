/*
 * Base for requests that carry an ext string describing the device and app. Construction builds a
 * fresh Ext and serializes it with JsonUtil, so its values are captured at that moment; setExt can
 * later replace the whole string.
 */
package com.meldelin.protocol.RequestBean;

import com.meldelin.developer.DeveloperConfig;
import com.meldelin.global.CommonConstant;
import com.meldelin.util.JsonUtil;

import java.util.TimeZone;

public abstract class SignBaseRequest implements IRequest {

	protected String ext;

	protected SignBaseRequest() {
		this.ext = JsonUtil.toJsonObject(new Ext());
	}

	@Override
	public void setExt(String ext) {
		this.ext = ext;
	}

	/*************
	 * 设备与客户端信息
	 **************/
	protected class Ext {
		private String device_uid; //设备唯一标识
		private String device_type; //设备型号
		private String build_version; //手机版本号
		private String version; //app版本名
		private String time_zone; //时区,手机当前时区
		private long time_stamp; //时间戳 秒,手机当前时间戳

		public Ext() {
			if (DeveloperConfig.isDebug && DeveloperConfig.useDevDeviceInfo) {
				device_uid = DeveloperConfig.getDeviceUid();
				device_type = DeveloperConfig.getDeviceType();
			} else {
				device_uid = CommonConstant.deviceIdentifier;
				device_type = CommonConstant.deviceModel;
			}
			build_version = CommonConstant.deviceOperator;
			version = CommonConstant.appVersionName;
			time_zone = TimeZone.getDefault().getID();
			// Keeps the first ten digits of the millisecond clock, which for a 13-digit value
			// equals dividing by 1000: 1234567890123 gives 1234567890.
			time_stamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
		}
	}
}
