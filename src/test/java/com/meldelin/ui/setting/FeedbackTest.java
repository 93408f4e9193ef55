/*
 * Drives the feedback screen opened from the Me tab as logged-in user 1001. The send button's
 * enabled state must follow the message content, and a sent message must end up stored on the test
 * server under the given email. The @Before/@After pair closes any open screens, so each run
 * starts and ends with none left open.
 */
package com.meldelin.ui.setting;

import static com.meldelin.ui.account.MeTabSteps.loggedIn;
import static com.meldelin.ui.account.MeTabSteps.startOnMeTab;
import static com.meldelin.ui.account.MeTabSteps.tapToOpen;
import static com.meldelin.ui.account.MeTabSteps.toastText;
import static com.meldelin.ui.account.MeTabSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.meldelin.AppTestCase;
import com.meldelin.R;
import com.meldelin.ui.account.MeTabSteps;
import com.meldelin.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

/** Me → Feedback: the message goes to /faq/add_contact, which keeps it. */
public class FeedbackTest extends AppTestCase {

    @Before
    @After
    public void closeScreens() {
        MeTabSteps.closeScreens();
    }

    @Test
    public void aMessageReachesTheServerAndAnEmptyOneCannotBeSent() throws Exception {
        loggedIn(1001, "5550001001");
        FeedbackActivity feedback = tapToOpen(startOnMeTab().findViewById(R.id.rlFeedback), FeedbackActivity.class);
        EditText email = feedback.findViewById(R.id.et_email);
        EditText content = feedback.findViewById(R.id.et_content);

        email.setText("reader@example.com");
        // An email alone is not enough: with no content, and again after the content is explicitly
        // cleared, the send button stays disabled.
        assertFalse(feedback.findViewById(R.id.btn_send).isEnabled());
        content.setText("");
        assertFalse(feedback.findViewById(R.id.btn_send).isEnabled());

        // The message is sent trimmed, so spaces alone leave the button disabled.
        content.setText("   ");
        assertFalse(feedback.findViewById(R.id.btn_send).isEnabled());

        content.setText("The tone marks in lesson 2 are hard to see.");
        assertTrue(feedback.findViewById(R.id.btn_send).isEnabled());
        feedback.findViewById(R.id.btn_send).performClick();
        // Sending completes asynchronously, so the test waits for the thank-you toast before
        // asking the server what it kept.
        waitFor(() -> toastText().equals("Thank you for your feedback!"));
        // The server returns every message stored for that email as a list, so exactly one element
        // shows a single send with the text unchanged.
        assertEquals(Collections.singletonList("The tone marks in lesson 2 are hard to see."),
                TestServer.start().contactsFrom("reader@example.com"));
    }
}
