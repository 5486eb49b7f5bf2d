/*
 * Runs the chat screen: it hosts the chat SDK's view and links it to the app's own ChatViewModel.
 * Once the view exists, two view models are built, a state observer is attached, and fetchUserData
 * starts a chain in which USER_FETCHED decides the role. Users with the ViewPapChat permission get
 * the conversation from the navigation args; everyone else gets a conversation created for their
 * property. Chat interaction events are routed to navigation, pickers, a tenant-resource dialog,
 * or a storage-permission-gated DownloadManager download. Picker, dialog and permission results
 * come back through onActivityResult under the companion's request codes.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentChatSessionBinding
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.tenantResource.TenantResourcesDialogFragment
import com.priletia.aspen.mobile.ui.shared.ChooseImageBaseFragment
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar

import java.io.File

import javax.inject.Inject

import pl.aprilapps.easyphotopicker.EasyImage

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import rs.garvetor.chat.ChatSdk
import rs.garvetor.chat.ChatSessionViewModelFactory
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.ui.chat.ActionButtonMode
import rs.garvetor.chat.ui.chat.ChatSessionViewModel
import rs.garvetor.chat.ui.view.ChatInteractionEvent

import timber.log.Timber

/**
 * Hosts the chat view and serves both the tenant and the ViewPapChat roles, picked at runtime.
 */
class ChatSessionFragment : ChooseImageBaseFragment(), ViewModelStoreOwner {

    lateinit var viewModel: ChatViewModel
    /**
     * Set by the SaveFile event and read by startDownload. It has to outlive a storage-permission
     * round trip, because the download may only start after the grant arrives.
     */
    private var fileForDownload: rs.garvetor.chat.model.File? = null

    // UserData
    @Inject
    lateinit var userPreferences: UserPreferences

    // SDK
    @Inject
    lateinit var chatSdk: ChatSdk
    /**
     * Built by the SDK's factory in setupViewModels. Its isTenant flag is set in the USER_FETCHED
     * branch and then passed to every chatView.initWith call.
     */
    private lateinit var sdkViewModel: ChatSessionViewModel

    private lateinit var binding: FragmentChatSessionBinding
    internal val args: ChatSessionFragmentArgs by navArgs()

    override fun getLayout(): Int = R.layout.fragment_chat_session


    // *******************************************************************
    // *******************************************************************
    // * Lifecycle
    // *******************************************************************
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatSessionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        component.injectInto(this)
        super.onViewCreated(view, savedInstanceState)

        // Both lateinit view models must exist before the observer and the binding below read
        // them, so this order cannot change.
        setupViewModels()
        setupStateObserver()
        binding.sdkViewModel = sdkViewModel

        // The observer is tied to viewLifecycleOwner, so chat events stop arriving once this view
        // is destroyed.
        binding.chatView.interactionEvent.observe(viewLifecycleOwner, {
            observeInteractions(it)
        })

        binding.chatView.setMessageColor(userPreferences.getSecondaryColor())
    }

    private fun setupViewModels() {
        val context = requireContext()
        sdkViewModel = ChatSessionViewModelFactory(context).getViewModel(this)
        // The action button starts in MESSAGE mode. The tenant-resource result later sends a
        // message through this button.
        sdkViewModel.actionButtonMode.set(ActionButtonMode.MESSAGE)

        viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(ChatViewModel::class.java)
    }

    /**
     * The observer is attached before fetchUserData runs, so the USER_FETCHED result, and the
     * states that follow from it, reach this when block.
     */
    private fun setupStateObserver() {
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.also { viewModelState ->
                viewModelState.state?.also {
                    when(it) {

                        // Reached after createConversation in the branch for users without
                        // ViewPapChat. It binds the chat view to the conversation that was just
                        // created.
                        ChatViewModel.ChatViewModelStateType.CONVERSATION_CREATED -> {
                            viewModel.conversation?.also {
                                setupConversation(it)
                                binding.chatView.initWith(it, this, viewLifecycleOwner, sdkViewModel.isTenant)
                            }
                        }

                        // The SDK leaves the user socket before the chat session is set up again
                        // for the reloaded conversation, which the toolbar's reload button
                        // requests.
                        ChatViewModel.ChatViewModelStateType.CONVERSATION_RELOADED -> {
                            viewModel.conversation?.also {
                                sdkViewModel.leaveMessageToUserSocket()

                                setupConversation(it)
                                binding.chatView.initWith(it, this, viewLifecycleOwner, sdkViewModel.isTenant)
                            }
                        }

                        ChatViewModel.ChatViewModelStateType.USER_FETCHED -> {
                            // The user is a tenant when no user data is present or it lacks
                            // ViewPapChat. For example, a user holding the permission gets false
                            // and opens args.conversation; a user without it gets true, and a
                            // conversation is created for their property id.
                            sdkViewModel.isTenant = viewModel.userData == null || !viewModel.userData!!.hasPermission(UserPermissionType.ViewPapChat)

                            if (viewModel.userData != null && viewModel.userData!!.hasPermission(UserPermissionType.ViewPapChat)) {
                                setupConversation(args.conversation)
                                binding.chatView.initWith(args.conversation, this, viewLifecycleOwner, sdkViewModel.isTenant)

                                viewModel.conversation = args.conversation
                                viewModel.setConversationId(args.conversation.id)
                            } else {
                                // If the property or its id is null, no conversation is created
                                // and the chat view stays uninitialised.
                                viewModel.userData?.property?.propertyId?.also {
                                    viewModel.createConversation(it)
                                }
                            }
                            // Tenants see the property name as the title. Others see the tenant's
                            // full name and get an info button that opens
                            // showUserInfoDialogListener.
                            if (sdkViewModel.isTenant) {
                                activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                                    setTitle(getString(R.string.chat_with, viewModel.userData?.property?.propertyName))
                                }
                            } else {
                                activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                                    setTitle(args.conversation.tenant?.fullName)
                                }
                                activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                                    setRightSecondButton(true, showUserInfoDialogListener, R.drawable.ic_info_white)
                                }
                            }

                            // Both roles get the reload button, which goes through
                            // reloadConversation and then arrives back here as
                            // CONVERSATION_RELOADED.
                            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                                setRightButton(true, object : View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        viewModel.reloadConversation()
                                    }

                                }, R.drawable.ic_reload)
                            }
                        }

                        // Errors show the state's message as a toast. Every other state type is
                        // ignored.
                        ChatViewModel.ChatViewModelStateType.ERROR -> this.toast(viewModelState.message)
                        else -> {}
                    }
                }
            }
        })

        viewModel.fetchUserData()
    }



    // *******************************************************************
    // *******************************************************************
    // * Interaction Events
    // *******************************************************************
    private fun observeInteractions(event: ChatInteractionEvent) {
        // A missing camera permission and an open-camera request both go through the base class's
        // choosePhoto.
        when(event) {
            is ChatInteractionEvent.OnMissingCameraPermissions -> {
                choosePhoto()
            }

            is ChatInteractionEvent.OnOpenCamera -> {
                choosePhoto()
            }

            is ChatInteractionEvent.OnShowImage -> {
                // The full-screen image screen receives the file object. The PDF screen below
                // receives only the file id.
                val action = ChatSessionFragmentDirections.actionChatToFullScreenImage(event.file)
                findNavController().navigate(action)
            }

            is ChatInteractionEvent.OnShowUrl -> {
                showWebView(event.url)
            }

            is ChatInteractionEvent.OnShowPDF -> {
                val action = ChatSessionFragmentDirections.actionChatToPdfFragment(event.file.id)
                findNavController().navigate(action)
            }

            is ChatInteractionEvent.OnOpenFilePicker -> {
                openFilePicker()
            }

            is ChatInteractionEvent.OnOpenTenantResources -> {
                openTenantResources()
            }

            is ChatInteractionEvent.SaveFile -> {
                // The file is stored before prepareDownloading, because the download may be
                // deferred until the permission result comes back.
                fileForDownload = event.file
                prepareDownloading()
            }

            else -> {}
        }
    }



    // *******************************************************************
    // *******************************************************************
    // * Conversation
    // *******************************************************************
    internal fun setupConversation(conversation: Conversation) {
        // The active conversation is set before the session is initialised with it.
        sdkViewModel.setActiveConversation(requireContext(), conversation)
        sdkViewModel.initializeChatSession(requireContext())
    }



    // *******************************************************************
    // *******************************************************************
    // * Actions
    // *******************************************************************
    private val easyImageCallback = object : EasyImage.Callbacks {
        override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource, type: Int) {
            // Only the first picked image is sent. Cancellation and picker errors are only logged.
            imageFiles.firstOrNull()?.also {
                binding.chatView.sendPhoto(it)
            }
        }

        override fun onCanceled(source: EasyImage.ImageSource, type: Int) {
            Timber.d("Canceled")
        }

        override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
            Timber.e(e)
        }
    }

    /**
     * Override from ChooseImageBaseFragment that sends the chosen image into the chat as a photo.
     */
    override fun imageSelected(imageFile: File) {
        binding.chatView.sendPhoto(imageFile)
    }

    private fun openFilePicker() {
        // The picker is limited to openable PDF documents. The chosen Uri returns in
        // onActivityResult under RC_PICK_FILE.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
        }
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), RC_PICK_FILE)
    }

    // Called by EasyPermissions once the storage permissions are granted
    @AfterPermissionGranted(RC_DOWNLOAD_FILE)
    private fun openFolderPicker() {
        // Checks the permissions again and, now that they are held, goes on to startDownload.
        prepareDownloading()
    }

    private fun openTenantResources() {
        // Nothing opens when there is no fragment manager. This fragment is set as the dialog's
        // target with RC_SELECT_TENANT_RESOURCE, so the chosen resource comes back through
        // onActivityResult.
        currentFragmentManager?.also {
            it.beginTransaction()?.also {
                val fragment = TenantResourcesDialogFragment.newInstance(viewModel.conversation?.propertyId, viewModel.conversation?.property?.property_name)
                fragment.setTargetFragment(this, RC_SELECT_TENANT_RESOURCE)
                fragment.show(it, ChatSessionFragment::class.simpleName)
            }
        }
    }

    // ************************************
    // ** Info
    // ************************************
    internal val showUserInfoDialogListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The dialog uses the tenant from the navigation args, not viewModel.conversation, and
            // takes the label of the tenant's first role only.
            val tenant = args.conversation.tenant
            showInfoDialog(AppDialog.AppDialogType.INFO,
                getString(R.string.chat_info_title, tenant?.roles?.firstOrNull()?.label),
                getString(R.string.user_for_chat_info, tenant?.fullName, tenant?.email,
                    tenant?.company?.operating_name, tenant?.roles?.firstOrNull()?.label),
                getString(R.string.dismiss),
                null
            )
        }
    }

    // ************************************
    // ** Permissions
    // ************************************

    private fun hasDownloadingPermission(): Boolean {
        // True only when write and read external storage are both granted.
        return EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun prepareDownloading() {
        // Does nothing when the fragment is not attached to a context. The request code
        // RC_DOWNLOAD_FILE links a later grant to openFolderPicker through its annotation.
        context?.also {
            if (!hasDownloadingPermission()) {
                EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage_rationale),
                    RC_DOWNLOAD_FILE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startDownload()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions lets it call the @AfterPermissionGranted method
        // once both permissions are granted.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this);
    }

    private fun startDownload() {
        // The base comes from a system property, or the default when it is unset. The file id is
        // the last path segment of fileUrl, parsed as an int. For example, a fileUrl ending in
        // "/files/42" gives "<base>/api/files/42".
        val fileUrl = "${System.getProperty("aspen.files.url", "https://service.property-portal.example")}/api/files/${fileForDownload?.fileUrl?.split("/")?.last()?.toInt()}"
        val uri = Uri.parse(fileUrl)

        val request = DownloadManager.Request(uri).apply {
            // The request sends the stored authentication value as a bearer token.
            addRequestHeader("authorization", "Bearer ${userPreferences.authentication}")
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setTitle("Download PDF")
            setDescription("The file is downloading...")
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file name is the current time in milliseconds plus ".pdf", so each download of
            // the same file gets its own name in Downloads.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"${System.currentTimeMillis()}.pdf")
        }

        // The activity's download service is cast to DownloadManager, and the download then runs
        // in the system service.
        val manager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
    }


    // ************************************
    // ** onActivityResult
    // ************************************
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Branches by request code: a picked PDF is sent into the chat, a storage result starts
        // the download, and a tenant-resource result is sent as a message.
        if (requestCode == RC_PICK_FILE && resultCode == Activity.RESULT_OK) {
            data?.data?.also {
                binding.chatView.sendFile(requireContext(), it)
            }
        } else if (requestCode == RC_DOWNLOAD_FILE && resultCode == Activity.RESULT_OK) {
            startDownload()
        } else if (requestCode == RC_SELECT_TENANT_RESOURCE) {
            // The extra under TENANT_RESOURCE_URL is put into the message field, and the action
            // button click then sends it in MESSAGE mode.
            sdkViewModel.message.set("${data?.extras?.get(TENANT_RESOURCE_URL)}")
            sdkViewModel.onActionButtonClick()
        }
    }

    override fun onPause() {
        super.onPause()
        // While the screen is paused, the stored selected conversation id is 0.
        userPreferences.setSelectedConversationId(0)
    }

    override fun onResume() {
        super.onResume()
        // The id is written when the conversation is null (storing null) or has a non-zero id. A
        // conversation with id 0 writes nothing, so the 0 from onPause stays.
        if (viewModel.conversation == null || viewModel.conversation!!.id != 0) {
            userPreferences.setSelectedConversationId(viewModel.conversation?.id)
        }
    }


    companion object {
        /**
         * These codes must stay distinct, because onActivityResult and the EasyPermissions
         * callback tell results apart only by them.
         */
        const val RC_PICK_FILE = 1
        const val RC_DOWNLOAD_FILE = 2
        const val RC_SELECT_TENANT_RESOURCE = 3

        const val TENANT_RESOURCE_URL = "tenant_resource_ul"
    }
}
