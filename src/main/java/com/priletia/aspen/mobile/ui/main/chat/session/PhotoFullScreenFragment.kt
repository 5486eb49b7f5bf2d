/*
 * Shows a single chat file full screen. The layout is inflated through data binding, and its
 * imageUrl variable is set from the fileUrl of the navigation argument.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.databinding.FragmentPhotoFullScreenBinding

class PhotoFullScreenFragment : Fragment() {

    private val args: PhotoFullScreenFragmentArgs by navArgs()
    private lateinit var binding: FragmentPhotoFullScreenBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPhotoFullScreenBinding.inflate(inflater, container, false)

        // The value is assigned before the root is returned, and the binding applies it on its
        // next pending-bindings pass.
        binding.imageUrl = args.file.fileUrl
        return binding.root
    }
}
