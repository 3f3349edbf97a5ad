/*
 * Hosts the user detail screen: it inflates a data-bound layout, attaches a UserDetailFragment to
 * the frame container, and controls the action bar and an image crop panel inside the activity.
 * The crop panel's three buttons all go through onClick, which rotates, closes, or selects. Select
 * masks the crop to a circle, scales it to fit 350 pixels, writes it as a JPEG to the external
 * cache and uploads it through the fragment's view model repository. onCreate must run first,
 * because binding and fragment are lateinit and onClick and onBackPressed read both.
 */
package io.alsavel.admin.adminCore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding2.UserDetailBinding
import app.log.BugfenderLogger
import app.avatar.AvatarUploader
import app.userdetail.UploadImageCallback
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.ActionHandler.BaseItem
import io.alsavel.core.base.BaseActivity
import io.alsavel.core.widget.AlsavelImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserDetailActivity : BaseActivity(), ActionHandler,View.OnClickListener {
    lateinit var userDetailViewModel: UserDetailViewModel
    lateinit var fragment: UserDetailFragment
    override fun setMessage(message: String?) {
        supportActionBar?.setTitle(message)
    }

    override fun setTitle2(theme: String?) {
        // Only three theme strings are recognised, and any other value, including null, leaves the
        // action bar unchanged.
        when(theme){
            "action_back" -> {
                supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(applicationContext,R.drawable.ic_back_arrow))
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }
            "action_close" -> {
                supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(applicationContext,R.drawable.ic_filter_close))
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }
            "action_none" -> {
                // Hides the home button entirely, so no indicator drawable is set in this case.
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.setHomeButtonEnabled(false)
            }
        }
    }

    override fun show2(toolbartheme: BaseItem) {
    }
    override fun setActionButton(enable: Boolean, listener: View.OnClickListener?) {
    }
    /**
     * Forwards the click to the delete-image view.
     */
    fun fabOnClick(view: View) {
        binding.deleteImage.performClick()
    }

    override fun onBackPressed() {

        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)
        // Back presses are handled in two steps on the user detail fragment: the first one closes
        // an open crop panel, and the next one calls the fragment's finishWithResult(false). Any
        // other fragment falls back to the default behaviour.
        when (currentFragment) {
            is UserDetailFragment -> {
                if (binding.contentLayout.isVisible) {
                    binding.contentLayout.isVisible = false
                } else
                    currentFragment.finishWithResult(false)
            }
            else -> {
                super.onBackPressed()
            }
        }
    }
    override fun onClick(view: View) {
        when(view.id){
            R.id.rotate_crop_image->{
                binding.cropBinding.cropImageView.rotateImage(90)
            }
            R.id.select_crop_image->{
                binding.contentLayout.isVisible=false
                // croppedImage is read after the panel is hidden, so the crop view's state is
                // captured even though the view is no longer visible.
                val croppedBitmap = binding.cropBinding.cropImageView.croppedImage
                // Mask the cropped image into a circle
                val bitmap: Bitmap= Bitmap.createBitmap(croppedBitmap.width, croppedBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas: Canvas= Canvas(bitmap)
                val paint= Paint()
                val rect= Rect(0, 0, croppedBitmap.width, croppedBitmap.height)
                paint.isAntiAlias=true
                // Clears the new ARGB_8888 bitmap to fully transparent, so only the circle drawn
                // next has opaque pixels.
                canvas.drawARGB(0, 0, 0, 0)
                paint.color= -12434878
                // The circle is centred on the bitmap and its radius is half the width, so it
                // touches both side edges.
                canvas.drawCircle((croppedBitmap.width / 2).toFloat(), (croppedBitmap.height / 2).toFloat(), (croppedBitmap.width / 2)
                 .toFloat(), paint)
                // With SRC_IN, the bitmap drawn next keeps only the pixels that lie inside the
                // circle already on the canvas.
                paint.xfermode=PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(croppedBitmap, rect, rect, paint)
                // Resize the passed bitmap maintaining the same aspect ratio
                var width=350
                var height=350
                // The longer side is set to 350 and the shorter side is scaled to keep the ratio.
                // For example, 700x500 gives a ratio of 1.4, so the output is 350x250; 400x800
                // gives 0.5, so the output is 175x350; a square stays at 350x350.
                val aspectRatio= bitmap.width.toFloat()/bitmap.height.toFloat()
                if(aspectRatio> 1){
                    height=(350/aspectRatio).toInt()
                }else{
                    width=(350*aspectRatio).toInt()
                }
                val resizedbitmap=Bitmap.createScaledBitmap(bitmap,width,height,true)
                val outputDir= fragment.requireContext().externalCacheDir
                // The file name comes from the fragment, so each upload writes to the same path in
                // the cache dir and replaces the earlier file.
                val file= File(outputDir,fragment.avatarFileName)
                try{
                    val stream: OutputStream=FileOutputStream(file)
                    // use closes the stream even if compress or flush throws. Quality 100 is the
                    // highest JPEG quality setting.
                    stream.use {
                        resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream.flush()
                    }
                }catch (e: IOException){
                    // Getting the stack trace text is wrapped in its own try, so logging can never
                    // throw out of this handler. An empty string is sent if it fails.
                    val stackTrace: String = try {
                        android.util.Log.getStackTraceString(e)
                    }
                    catch (t: Exception) {
                        ""
                    }
                    BugfenderLogger.logRemote(
                     fragment.TAG2,
                     "convertBitmapToFile : onException -> $stackTrace"
                    )
                }
                // If the fragment's binding has no view model, nothing is uploaded, but the file
                // written above stays in the cache.
                val viewModel = fragment.binding.userDetailViewModel
                viewModel?.apply {
                    val customerUuid = fragment.userUuid
                    val placeUuid=fragment.getLastPropertyUuid()
                    val isUserGroupFeatureEnabled= fragment.userGroupFeatureEnabled
                    // The loading flag is raised before the upload starts, so the UI shows
                    // progress while the coroutine runs.
                    loadingEvent.setValue(true)
                    // The callback gets this view model, which lets the upload result be reported
                    // back to it.
                    val callback = UploadImageCallback(this)
                    val repository = userDetailRepository
                    // Upload the avatar as a multipart JPEG part
                    val avatarPart = MultipartBody.Part.createFormData(
                     repository.avatarKey,
                     file.name,
                     file.asRequestBody("image/jpeg".toMediaType())
                    )
                    // The upload runs in the repository's coroutine scope rather than this
                    // activity's, so how long it lives follows that scope.
                    repository.scope.launch {
                        AvatarUploader(
                         isUserGroupFeatureEnabled,
                         repository,
                         placeUuid,
                         customerUuid,
                         avatarPart,
                         callback
                        ).upload()
                    }
                }
            }
            R.id.close_crop_image->{
                binding.contentLayout.isVisible=false
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, which is why this comes
        // before the binding is created.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.activity_user_detail
            )
        userDetailViewModel = ViewModelProvider(this).get(UserDetailViewModel::class.java)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.user_profile)
        //crop page crop_image
        val alsavelImageViewCrop=findViewById<AlsavelImageView>(R.id.rotate_crop_image)
        val alsavelImageViewSelect=findViewById<AlsavelImageView>(R.id.select_crop_image)
        val alsavelImageViewClose=findViewById<AlsavelImageView>(R.id.close_crop_image)
        alsavelImageViewCrop?.setOnClickListener(this)
        alsavelImageViewSelect?.setOnClickListener(this)
        alsavelImageViewClose?.setOnClickListener(this)
        binding.userDetailViewModel = userDetailViewModel
        intent?.let {
            // The fragment is only set up when the extra equals 1001004L. With any other value or
            // no value, the lateinit fragment stays unset, and onClick's select branch would throw
            // when it reads it.
            when (it.getLongExtra(
                "fragment_type",
                0
                )){
                1001004L -> {
                    // After the activity is recreated, the fragment manager has already restored
                    // the fragment. Reusing it here stops a second copy from being added to the
                    // container.
                    val restored = supportFragmentManager.findFragmentById(R.id.frame_container) as? UserDetailFragment
                    if (restored != null) {
                        fragment = restored
                    } else {
                    fragment = UserDetailFragment()
                    addFragment(
                     fragment,
                     R.id.frame_container
                    )
                    }


                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Binds the view model again each time the activity resumes, and sets the back arrow once
        // an action bar exists.
        binding.userDetailViewModel = userDetailViewModel
        if(supportActionBar != null) {
            setTitle2("action_back")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // FLAG_SECURE is set only while the window lacks focus, so the screen content is hidden
        // from screenshots and recent-apps thumbnails at those times and is shown again when focus
        // returns.
        if (hasFocus) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Assigned in onCreate from the inflated layout. Every other method that reads it expects
     * onCreate to have run first.
     */
    lateinit var binding: UserDetailBinding

}
