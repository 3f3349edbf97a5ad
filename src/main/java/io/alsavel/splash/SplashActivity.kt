/*
 * Hosts a SplashFragment in R.id.frame_container and passes intents later delivered to this
 * running activity on to that fragment's handleIntent.
 */
package io.alsavel.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import io.alsavel.core.base.BaseActivity
import io.alsavel.R
import io.alsavel.core.base.ActionHandler
import app.dialog2.SplashFragment

class SplashActivity : BaseActivity(), ActionHandler {
    var fragment: SplashFragment? = null

    /**
     * The ActionHandler calls are accepted and ignored on this screen.
     */
    override fun show2(toolbartheme: ActionHandler.BaseItem) {}
    override fun setTitle2(title: String?) {}
    override fun setMessage(message: String?) {}
    override fun setActionButton(enabled: Boolean, listener: View.OnClickListener?) {}
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val flag = SplashFragment.NO_FLAGS
        fragment = SplashFragment()
        // The fragment is kept in a field so that onNewIntent can reach the same instance.
        replaceFragment(fragment!!, R.id.frame_container)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // fragment is null until onCreate has run, so an intent arriving before then is dropped.
        var splashFragment: SplashFragment? = fragment
        if (splashFragment != null) splashFragment.handleIntent(intent)
    }
}
