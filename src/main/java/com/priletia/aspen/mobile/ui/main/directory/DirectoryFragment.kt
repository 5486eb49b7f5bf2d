/*
 * Shows the directory as a two-tab pager whose pages depend on the current user's permissions.
 * When the user arrives, one of three page lists is built and set on the pager. A user with
 * requested-access handling gets invites then users, a user with the people tab gets companies
 * then users, and everyone else gets companies alone with the tab bar hidden. The field
 * directoryDataType is shared state tying the tab labels to the pager. Label taps go through
 * selectToolbarItem, which moves the pager, while swipes go through onPageSelected, and both
 * recolor the labels with setupToolbarItems.
 */
package com.priletia.aspen.mobile.ui.main.directory

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.directory.company.companies.CompaniesFragment
import com.priletia.aspen.mobile.ui.main.directory.user.users.InvitesUsersFragment
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import javax.inject.Inject

class DirectoryFragment : BaseFragment() {

    /**
     * index equals the pager position, and the first label stays tied to page 0 even when that
     * page holds invites.
     */
    enum class DirectoryDataType(val index: Int) {
        Companies(0), People(1)
    }

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Null means no tab is marked, and then both labels are drawn unselected.
     */
    private var directoryDataType: DirectoryDataType? = null
    private lateinit var pagerAdapter: DirectoryPageAdapter

    override fun getLayout(): Int = R.layout.fragment_directory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated, whose setup reads both injected fields.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
      userRepository.getCurrentUser().observeOnce(Observer {
        // The user may come after the view is gone (the tab left at once); the next view observes again.
        if (view == null) return@Observer
        val fragments: List<BaseFragment>
        // Requested-access handling is checked first, so a user who also has the people tab gets
        // the invites layout.
        if (it.hasPermission(UserPermissionType.HandleRequestedAccess)) {
          fragments = listOf(InvitesUsersFragment.newInstance(), UsersFragment.newInstance(it.property?.propertyId, it.company))
          // Page 0 is the invites list in this layout, so the first label is renamed to match it.
          requireView().findViewById<CustomTextView>(R.id.tv_toolbar_first).text = getString(R.string.invites)
          requireView().findViewById<LinearLayout>(R.id.ll_toolbar).visibility = View.VISIBLE
        } else if (it.hasPermission(UserPermissionType.ShowPeopleTab)) {
          fragments = listOf(CompaniesFragment.newInstance(it.property?.propertyId), UsersFragment.newInstance(it.property?.propertyId, it.company))
          requireView().findViewById<LinearLayout>(R.id.ll_toolbar).visibility = View.VISIBLE
        } else {
          // With a single page there is nothing to switch between, so the tab bar is hidden.
          fragments = listOf(CompaniesFragment.newInstance(it.property?.propertyId))
          requireView().findViewById<LinearLayout>(R.id.ll_toolbar).visibility = View.GONE
        }
        pagerAdapter = DirectoryPageAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.vp_directory).adapter = pagerAdapter
        // Those who may create companies get the toolbar's add button, which opens the new company's form.
        if (it.hasPermission(UserPermissionType.CreateCompany)) activity?.findViewById<AppToolbar>(R.id.main_toolbar)
            ?.setRightButton(true, View.OnClickListener { findNavController().navigate(R.id.nav_create_company) }, android.R.drawable.ic_input_add)
      })

        requireView().findViewById<ViewPager>(R.id.vp_directory).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Positions other than 0 and 1 leave the field unchanged, though the labels are still
            // recolored.
            override fun onPageSelected(position: Int) {
                when (position) {
                    DirectoryDataType.Companies.index -> directoryDataType = DirectoryDataType.Companies
                    DirectoryDataType.People.index -> directoryDataType = DirectoryDataType.People
                }
                setupToolbarItems()
            }
        })

        requireView().findViewById<CustomTextView>(R.id.tv_toolbar_first).setOnClickListener {
            selectToolbarItem(DirectoryDataType.Companies)
        }

        requireView().findViewById<CustomTextView>(R.id.tv_toolbar_second).setOnClickListener {
            selectToolbarItem(DirectoryDataType.People)
        }

        // The fragment can outlive its view, so the field may still hold Companies from an earlier
        // view. Clearing it stops selectToolbarItem from returning early, so the labels are
        // colored and the pager is set on this new view.
        directoryDataType = null
        selectToolbarItem(DirectoryDataType.Companies)
    }

    private fun selectToolbarItem(item: DirectoryDataType) {
        // Tapping the tab that is already selected does nothing.
        if (this.directoryDataType == item) return

        this.directoryDataType = item
        setupToolbarItems()
        // Moving the pager also fires onPageSelected when the page changes, which sets the same
        // value again and recolors.
        requireView().findViewById<ViewPager>(R.id.vp_directory).setCurrentItem(item.index, true)
    }

    private fun setupToolbarItems() {
        // Unselected labels use app_black from resources, while the selected label uses the stored
        // primary color. For example, with People selected the second label takes the primary
        // color and the first turns black.
        val unselectedColor = resources.getColor(R.color.app_black, context?.theme)
        val selectedColor = userPreferences.primaryColor
        requireView().findViewById<CustomTextView>(R.id.tv_toolbar_first)
                .setTextColor(if (directoryDataType == DirectoryDataType.Companies) selectedColor else unselectedColor)
        requireView().findViewById<CustomTextView>(R.id.tv_toolbar_second)
                .setTextColor(if (directoryDataType == DirectoryDataType.People) selectedColor else unselectedColor)
    }
}
