/*
 * Hosts a VideoPlaybackFragment in frame_container and implements ActionHandler. The fragment is
 * added only when savedInstanceState is null. After recreation the fragment manager restores the
 * existing fragment itself, so adding it again would stack a second copy.
 */
package io.alsavel.admin.videoManagement

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.alsavel.R
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseActivity
import video.playback.VideoPlaybackFragment

class VideoStreamingActivity : BaseActivity(), ActionHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = R.layout.activity_video_streaming
        setContentView(view)

        val binding: ConstraintLayout = findViewById<ConstraintLayout>(R.id.layoutParent)!!
        if (savedInstanceState == null) {
            val fragment = VideoPlaybackFragment()
            supportFragmentManager.beginTransaction().run {
                add(R.id.frame_container, fragment,null)
                commit()
            }
        }
    }

    /**
     * Every ActionHandler method here has an empty body, so action button, title, message and
     * toolbar calls made to this activity change nothing on screen.
     */
    override fun setActionButton(isVisible: Boolean, listener: View.OnClickListener?) {

    }

    override fun setTitle2(title: String?) {

    }

    override fun setMessage(message: String?) {

    }

    override fun show2(toolbartheme: ActionHandler.BaseItem) {
    }
}
