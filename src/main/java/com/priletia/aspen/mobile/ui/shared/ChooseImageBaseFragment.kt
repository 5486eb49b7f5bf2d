/*
 * Lets a fragment pick a photo from the camera or gallery and hand a size-reduced copy to its
 * subclass. The flow runs choosePhoto, then a runtime permission request for camera and storage
 * access, then the EasyImage chooser, then onActivityResult, and finally the abstract
 * imageSelected. The permission subscription lives in a CompositeDisposable that exists only
 * between onViewCreated and onDestroyView, so choosePhoto must be called while the view is alive.
 */
package com.priletia.aspen.mobile.ui.shared

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.utils.ImageUtilities
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

@SuppressLint("CheckResult")
abstract class ChooseImageBaseFragment : BaseFragment() {

    /**
     * Created lazily on the first choosePhoto call, bound to this fragment.
     */
    private val rxPermission by lazy { RxPermissions(this) }

    private var compositeDisposable: CompositeDisposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh container is made for each view because a disposed CompositeDisposable would
        // immediately dispose anything added to it later.
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels a pending permission request when the view goes away, so its callback cannot
        // open the chooser or show a toast on a dead view.
        compositeDisposable?.dispose()
    }

    /**
     * Receives the reduced file, not the picked original.
     */
    abstract fun imageSelected(imageFile: File)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Skipped when the fragment is detached. Otherwise EasyImage interprets the result and
        // calls onImagesPicked when images arrive.
        activity?.let { activity ->
            EasyImage.handleActivityResult(requestCode, resultCode, data, activity, object : DefaultCallback() {
                override fun onImagesPicked(imagesFiles: List<File>, source: EasyImage.ImageSource?, type: Int) {
                    // Shrink the picked image to at most about 2 MB
                    val fileToUpload = ImageUtilities.reduceImage(imagesFiles[0], getContext(), ImageUtilities.SIZE_2_MB)
                    // Only the first picked file is used, even if several are returned.
                    imageSelected(fileToUpload)
                }
            })
        }
    }

    /**
     * If this runs before onViewCreated, compositeDisposable is null and the safe call skips the
     * whole permission request. The subscriber's granted flag is true only when both permissions
     * are granted.
     */
    protected fun choosePhoto() {
        //Ask for camera and storage permissions
        compositeDisposable?.add(rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) {
                //If permissions are granted then show file picker
                EasyImage.openChooserWithGallery(this, null, 123)

            } else {
                toast(R.string.profile_permissions_denied)
            }
        })
    }
}
