/*
 * Hosts a crop or draw photo editor for a file path passed in the start intent. It shows one
 * PhotoEditFragment at a time in a single container. The view model receives the file first, and
 * the activity shows a toast and finishes if the photo is not valid. Before each tab switch and
 * before Done, the current fragment's savePhoto() runs so its edits are kept before the next step.
 * Done then exports through the view model and returns RESULT_DONE. Which tab is selected survives
 * recreation through the saved state.
 */
package com.priletia.aspen.mobile.ui.photoedit

import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.photoedit.crop.CropFragment
import com.priletia.aspen.mobile.ui.photoedit.draw.DrawFragment
import java.io.File
import javax.inject.Inject

class PhotoEditActivity : AppCompatActivity() {
    lateinit var viewModel: PhotoEditViewModel
    @Inject lateinit var userPreferences: UserPreferences
    /**
     * This is null when the intent has no file extra. It is read lazily, on first use in onCreate.
     */
    private val file: File? by lazy { intent.getStringExtra(KEY_FILE)?.let { File(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and view model lookup happen before super.onCreate, which can recreate saved
        // fragments. Those fragments may then rely on the activity's fields.
        setupDependencies()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit)
        viewModel.initIfNeeded(file)
        if (!viewModel.isPhotoValid()) {
            Toast.makeText(this, R.string.image_error, Toast.LENGTH_LONG).show()
            finish()
            // The return stops setupViews from running on an activity that is already finishing.
            return
        }

        setupViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The selection state is read back from the buttons' isSelected flags rather than kept in
        // a separate field.
        outState.putBoolean(KEY_CROP_SELECTED, findViewById<ImageView>(R.id.btn_crop).isSelected)
        outState.putBoolean(KEY_DRAW_SELECTED, findViewById<ImageView>(R.id.btn_draw).isSelected)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // After recreation the container already holds the restored fragment, so setupViews skips
        // the default selection. The icon highlight comes only from here.
        setCropSelected(savedInstanceState.getBoolean(KEY_CROP_SELECTED))
        setDrawSelected(savedInstanceState.getBoolean(KEY_DRAW_SELECTED))
    }

    private fun setupDependencies() {
        val component = (applicationContext as App).component
        component.injectInto(this)
        viewModel = ViewModelProviders.of(this, component.provideViewModelFactory()).get(PhotoEditViewModel::class.java)
    }

    private fun setupViews() {
        // Set bg color.
        findViewById<LinearLayout>(R.id.ll_toolbar).setBackgroundColor(userPreferences.getSecondaryColor())

        // Add crop fragment initially.
        if (supportFragmentManager.findFragmentById(R.id.fl_fragments) == null) {
            // The fragment is added only when the container is empty, so a rotation does not stack
            // a second crop fragment over the restored one.
            swapFragment(CropFragment.newInstance(), setup = true)
            setCropSelected(true)
            setDrawSelected(false)
        }

        // Setup top-bar button handlers.
        findViewById<ImageView>(R.id.btn_crop).setOnClickListener { savePhoto(); swapFragment(CropFragment.newInstance()); setCropSelected(true); setDrawSelected(false) }
        // savePhoto runs before the replace, so the outgoing fragment saves its edits while it is
        // still attached. The new fragment then starts from them.
        findViewById<ImageView>(R.id.btn_draw).setOnClickListener { savePhoto(); swapFragment(DrawFragment.newInstance()); setDrawSelected(true); setCropSelected(false) }
        findViewById<ImageView>(R.id.btn_cancel).setOnClickListener { finish() }
        // This saves the current fragment's edits, exports, then sets the result code that the
        // caller checks before finishing.
        findViewById<ImageView>(R.id.btn_done).setOnClickListener { savePhoto(); viewModel.exportPhoto(); setResult(RESULT_DONE); finish() }
    }

    private fun setCropSelected(selected: Boolean) {
        findViewById<ImageView>(R.id.btn_crop).isSelected = selected
        findViewById<ImageView>(R.id.btn_crop).setImageDrawable(getSelectedDrawable(selected, R.drawable.ic_photo_edit_transform))
    }

    private fun setDrawSelected(selected: Boolean) {
        findViewById<ImageView>(R.id.btn_draw).isSelected = selected
        findViewById<ImageView>(R.id.btn_draw).setImageDrawable(getSelectedDrawable(selected, R.drawable.ic_photo_edit_draw))
    }

    private fun getSelectedDrawable(selected: Boolean, @DrawableRes drawableRes: Int): Drawable? {
        // mutate() gives this drawable its own state. Without it, the tint could spread to other
        // users of the same resource.
        val drawable = ContextCompat.getDrawable(this, drawableRes)?.mutate() ?: return null
        val color = if (selected) userPreferences.getSecondaryColor() else ContextCompat.getColor(this, R.color.white)
        // SRC_ATOP paints the color only where the icon has pixels and keeps its transparency.
        // Selected icons take the secondary color, and unselected icons are white.
        val colorFilter: ColorFilter? = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_ATOP
        )

        drawable.colorFilter = colorFilter
        return drawable
    }

    private fun savePhoto() {
        (supportFragmentManager.findFragmentById(R.id.fl_fragments) as? PhotoEditFragment)?.savePhoto()
    }

    private fun swapFragment(fragment: Fragment, setup: Boolean = false) {
        // The initial fragment is added, while later ones replace the current one. The commit is
        // asynchronous, so the new fragment is not attached when this returns.
        val transaction = supportFragmentManager.beginTransaction().apply { if (setup) add(R.id.fl_fragments, fragment) else replace(R.id.fl_fragments, fragment) }
        transaction.commit()
    }

    companion object {
        private const val KEY_FILE = "file"
        private const val KEY_CROP_SELECTED = "crop_selected"
        private const val KEY_DRAW_SELECTED = "draw_selected"
        /**
         * This is the result code a caller compares against to learn that editing ended with Done
         * rather than Cancel.
         */
        const val RESULT_DONE = 9876

        /**
         * The path is stored as a string extra and turned into a File lazily when first read.
         */
        fun getStartIntent(context: Context, file: String): Intent =
            Intent(context, PhotoEditActivity::class.java)
                .apply { putExtra(KEY_FILE, file) }
    }
}
