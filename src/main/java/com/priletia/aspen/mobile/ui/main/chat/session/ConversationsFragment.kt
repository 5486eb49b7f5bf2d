/*
 * Shows the user's chat conversations in a paged, searchable, pull-to-refresh list and opens or
 * starts chats from it. onViewCreated injects dependencies, binds the view model and observes its
 * state, then wires the list and the buttons; the view model's state changes drive the spinners,
 * list contents, unread badges and navigation. Scrolling, refreshing and typing in the search box
 * all call back into the view model, and its results come back through the same observer. Starting
 * a chat with a chosen user goes through a ChooseFragment dialog whose result comes back in
 * onActivityResult.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.utils.enums.UserStatus
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_conversations.view.*
import rs.garvetor.chat.model.Conversation

/**
 * Also acts as the adapter's click listener, so taps on rows arrive in onItemClick.
 */
class ConversationsFragment : BaseFragment(), ConversationsAdapter.ConversationsListener {

    @Inject
    lateinit var viewModel: ConversationsViewModel
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Created in setupRecycler; stays null until then, which is why every use goes through a safe
     * call.
     */
    private var adapter: ConversationsAdapter? = null

    override fun getLayout(): Int = R.layout.fragment_conversations

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection has to come first because userPreferences and viewModel are lateinit, and
        // reading them before this throws UninitializedPropertyAccessException.
        component.injectInto(this)
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupRecycler()
        setupView()

        // The flag is cleared before the fetch, so a chat opened from a notification is requested
        // once and not again each time the view is recreated.
        if (userPreferences.isChatFromNotification) {
            userPreferences.isChatFromNotification = false
            viewModel.getConversation(userPreferences.selectedConversationsId)
        }
    }

    private fun setupViewModel() {
        // Replaces the injected instance with the one held by this fragment's ViewModelProvider,
        // so the observer and every later call use that instance.
        viewModel = ViewModelProviders.of(
            this,
            viewModelFactory
        )[ConversationsViewModel::class.java]
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and the
        // requireView() calls below only run while a view exists.
        viewModel.state.observe(viewLifecycleOwner, object :
            Observer<ViewModelState<ConversationsViewModel.ConversationsViewModelStateType>> {
            override fun onChanged(state: ViewModelState<ConversationsViewModel.ConversationsViewModelStateType>) {
                when(state?.state) {
                    ConversationsViewModel.ConversationsViewModelStateType.FINISHED -> {
                        showProgress(false)
                        requireView().srl_conversations.isRefreshing = false
                        viewModel.conversations?.let {
                            setConversationsList(it)
                        }
                    }

                    ConversationsViewModel.ConversationsViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                    }

                    ConversationsViewModel.ConversationsViewModelStateType.UNREAD_MESSAGES_FETCHED -> {
                        viewModel.unread?.let {
                            adapter?.setUnreadCounter(it)
                        }
                        // Pushes the total unread count to the tab bar badge; the cast throws
                        // ClassCastException if the host activity is not a MainActivity.
                        viewModel.unread?.total?.let {
                            (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar).setChatBadge(
                                it
                            )
                        }
                    }

                    ConversationsViewModel.ConversationsViewModelStateType.ERROR -> {
                        requireView().srl_conversations.isRefreshing = false
                        showProgress(false)
                        toast(state!!.message)
                    }

                    ConversationsViewModel.ConversationsViewModelStateType.CONVERSATION_CREATED -> {
                        showProgress(false)
                        viewModel.conversation?.let {
                            findNavController().navigate(ConversationsFragmentDirections.actionConversationsToChat(it))
                        }
                    }

                    ConversationsViewModel.ConversationsViewModelStateType.READY -> {
                        showProgress(false)
                        requireView().srl_conversations.isRefreshing = false
                    }

                    else -> {
                    }
                }
            }
        })

        // The first load starts only after the observer is attached, so its results reach the
        // FINISHED branch.
        viewModel.fetchConversations()
    }

    private fun setupRecycler() {
        adapter = ConversationsAdapter(context, userPreferences.primaryColor, this)
        requireView().rv_conversations.adapter = adapter

        val linearLayoutManager = LinearLayoutManager(context)
        requireView().rv_conversations.layoutManager = linearLayoutManager

        // The scroll listener asks for the next chunk and checks isLastPage and isLoading, which
        // come straight from the view model's flags.
        requireView().rv_conversations.addOnScrollListener(object: PaginationListener(linearLayoutManager) {
            override fun loadMoreItems() {
                viewModel.fetchConversationsNewChuck()
            }

            override fun isLastPage(): Boolean {
                return viewModel.isLastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })

        // A pull reloads through fetchConversations; the spinner is turned off again in the
        // FINISHED, READY or ERROR branch.
        requireView().srl_conversations.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.fetchConversations()
            }
        })
    }

    private fun setupView() {

        requireView().btn_create_conversation.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Users with the ViewPapChat permission pick a recipient first; everyone else
                // starts a conversation for their own property, and nothing happens if no property
                // id is known.
                if (viewModel.userData != null && (viewModel.userData as UserData).hasPermission(UserPermissionType.ViewPapChat)) {
                    chooseUserForNewConversation()
                } else {
                    viewModel.userData?.property?.propertyId?.let {
                        viewModel.createConversation(it)
                    }
                }
            }
        })

        requireView().fab_create_new_conversation.backgroundTintList =
            ColorStateList.valueOf(userPreferences.primaryColor)
        requireView().fab_create_new_conversation.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                chooseUserForNewConversation()
            }
        })

        requireView().sv_search_text.findViewById<EditText>(R.id.et_search).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Each text change stores the query and runs a search right away, so typing "ab"
            // triggers two searches.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val query = p0.toString()
                viewModel.setQuery(query)
                viewModel.search()
            }
        })
    }

    /**
     * An empty list leaves the adapter's old items in place but hides the list and shows the empty
     * placeholder.
     */
    private fun setConversationsList(list: List<Conversation>) {
        if (list.isNotEmpty()) {
            viewModel.filterData.page?.let {
                // Page 1 means a fresh load, such as a refresh or a new search, so the list jumps
                // to the top; later pages keep the scroll position.
                if (it == 1) {
                    requireView().rv_conversations.layoutManager?.scrollToPosition(0)
                }
            }
            // The loading footer stays visible while more pages remain.
            adapter?.setLoaderVisible(!viewModel.isLastPage)
            adapter?.setItems(list)
        }

        requireView().rv_conversations.setVisibleOrGone(list.isNotEmpty())
        updateCreateNewConversationVisibility(list.isNotEmpty())
        requireView().ll_empty_list.setVisibleOrGone(list.isEmpty())
    }

    /**
     * The button is shown only when both conditions hold: a user with ViewPapChat and an empty
     * list still sees no button.
     */
    private fun updateCreateNewConversationVisibility(visible: Boolean = true) {
        val isMaintenance = viewModel.userData != null && (viewModel.userData as UserData).hasPermission(
            UserPermissionType.ViewPapChat)
        requireView().fab_create_new_conversation.setVisibleOrGone(isMaintenance && visible)
    }

    private fun chooseUserForNewConversation() {
        val fragmentManager = currentFragmentManager
        if (fragmentManager != null) {
            val ft = fragmentManager.beginTransaction()
            if (ft != null) {
                // The chooser is limited to active users of the current property.
                val fragment = ChooseFragment.newInstance(
                    chooseType = ChooseType.UserForChat,
                    propertyId = viewModel.userData?.property?.propertyId,
                    status = UserStatus.Active.value
                )
                // The target fragment and code are what route the chooser's result back to
                // onActivityResult.
                fragment.setTargetFragment(this, ChooseType.UserForChat.resultCode)
                fragment.show(ft, "ChooseFragment")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The branch is chosen by the result code alone, compared against the same value the
        // chooser was launched with.
        if (resultCode == ChooseType.UserForChat.resultCode) {
            val param = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            // Open an existing conversation with the chosen tenant, otherwise create a new one
            var conversation = viewModel.conversations?.filter { it.tenant?.id.toString() == param?.id }
            // Tenant ids are compared as strings with the chosen id, and the first match is
            // opened.
            if (conversation != null && conversation.isNotEmpty()) {
                findNavController().navigate(ConversationsFragmentDirections.actionConversationsToChat(conversation[0]))
                return
            }

            param?.let {
                // A new conversation uses the chosen user's first property and the id converted to
                // Int; if any of these values is null, nothing happens, and an empty properties
                // list or a non-numeric id throws.
                it.properties?.get(0)?.propertyId?.let { it2 ->
                    it.id?.let { it3 ->
                        viewModel.createConversationWithUser(it2, it3.toInt())
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored; otherwise the chat screen opens with that conversation.
     */
    override fun onItemClick(item: Conversation?) {
        item?.let {
            findNavController().navigate(ConversationsFragmentDirections.actionConversationsToChat(it))
        }
    }

}
