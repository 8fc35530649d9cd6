package com.zalvono.sylibx.login.ui

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import com.zalvono.sylibx.login.model.AuthVo
import com.zalvono.sylibx.login.ui.constant.DefaultLoginUiConstant
import com.zalvono.sylibx.login.ui.constant.ILoginUiConstant
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J2 through the login screens: the preset address is checked, the account form signs in. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    class TestLoginActivity : BaseLoginActivity() {
        override val viewModel: BaseLoginViewModel by viewModels()
        override val uiConstant: ILoginUiConstant = DefaultLoginUiConstant()
        var signedIn: AuthVo? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
            super.onCreate(savedInstanceState)
            setOnLoginSuccessHandler { _, authVo -> signedIn = authVo }
        }
    }

    private lateinit var server: Process
    private var port = 0

    @Before
    fun startServer() {
        val base = File(System.getProperty("dschat.basedir") ?: ".")
        server = ProcessBuilder("node", File(base, "stubs/server/server.js").path, "--port", "0").redirectErrorStream(true).start()
        port = server.inputStream.bufferedReader().readLine().removePrefix("listening ").trim().toInt()
    }

    @After
    fun stopServer() = server.destroy()

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun signsInThroughTheAccountForm() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, "127.0.0.1:$port").putExtra(BaseLoginActivity.KEY_IS_HTTPS, false)
        val activity = Robolectric.buildActivity(TestLoginActivity::class.java, intent).setup().get()
        waitFor("the account form") { activity.findViewById<EditText>(R.id.password) != null }
        activity.findViewById<EditText>(R.id.account).setText("alice")
        activity.findViewById<EditText>(R.id.password).setText("alice-pass")
        activity.findViewById<Button>(R.id.login_button).performClick()
        waitFor("the sign-in") { activity.signedIn != null }
        assertNotNull(activity.signedIn?.sid)
        assertEquals("alice", activity.signedIn?.account)
    }
}
