/*
 * With no stored session, a cold start through StartApp must end on the sign-in screen.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;

import com.excel.kgteacherapp.teach.view.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherWithNoSessionEndsOnSignIn() throws Exception {
        assertEquals(LoginActivity.class, StartApp.launch().getClass());
    }
}
