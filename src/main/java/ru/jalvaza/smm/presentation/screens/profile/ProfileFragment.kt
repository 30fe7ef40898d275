/*
 * Shows the user's profile screen from ProfileViewModel's LiveData and passes the user's taps back
 * to it. onCreate turns on the options menu and reconnects the callback of any RateDialog that is
 * already shown. onViewCreated installs the toolbar and the row click handlers, and
 * onViewModelAttached observes the profile and the subscriptions visibility with the view
 * lifecycle owner. The exit menu item opens a confirmation dialog whose positive button calls
 * viewModel.logout(). The rate row decodes a Base64 constant into a URI and opens it with an
 * ACTION_VIEW intent.
 */
package ru.jalvaza.smm.presentation.screens.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.billing.PurchaseLauncher
import ru.jalvaza.smm.ui.loading.BaseLoadingFragment
import ru.jalvaza.smm.presentation.screens.rate.RateDialog
import ru.jalvaza.smm.presentation.view.CustomImageView
import ru.jalvaza.smm.ui.setVisible

class ProfileFragment : BaseLoadingFragment<ProfileViewModel>() {

    override fun onViewModelAttached(viewModel: ProfileViewModel) {
        super.onViewModelAttached(viewModel)
        // Observers are bound to the fragment's view, and requireView() inside them expects the
        // view to exist whenever a value arrives. Null values are skipped, so the last shown profile
        // stays.
        viewModel.profile.observe(viewLifecycleOwner, Observer { profile ->
            profile?.let {
                requireView().findViewById<CustomImageView>(R.id.profileAvatar).loadUrl(it.avatar)
                val userName = requireView().findViewById<TextView>(R.id.profileName)
                userName.text = "${it.firstName} ${it.lastName}"
                // The count is passed twice: the first picks the plural form and the second fills
                // the format argument, so 1 and 5 groups get different wording. If the fragment is
                // detached, context is null and the text becomes null.
                requireView().findViewById<TextView>(R.id.profileGroups).text = context?.resources?.getQuantityString(R.plurals.groups_count, it.managedGroupsCount, it.managedGroupsCount)
            }
        })
        viewModel.subscriptionsEnabled.observe(viewLifecycleOwner, Observer { shouldEnable ->
            shouldEnable?.let {
                // The row is shown only when the view model found an unpurchased in-app SKU and
                // the user is not premium. Otherwise it is hidden.
                requireView().findViewById<FrameLayout>(R.id.profileSubscriptions).setVisible(it)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Reconnects the rating callback of an already shown RateDialog
        val frag = fragmentManager?.findFragmentByTag(RateDialog::class.java.canonicalName)
        (frag as RateDialog?)?.setOnRatingSelected { rating ->
            viewModel.onRatingSelected(rating)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_profile, container, false)

    override fun createViewModel(vmProvider: ViewModelProvider): ProfileViewModel = vmProvider.get(ProfileViewModel::class.java)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_exit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_exit is handled and consumed here. Every other item goes to the superclass.
        return if (item.itemId == R.id.action_exit) {
            showNoConnectionSnackbar()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * If activity is null, the builder is null and every call below does nothing, so no dialog
     * appears. Because the dialog can't be cancelled, the user must press a button. The negative
     * button has no listener and only closes the dialog.
     */
    private fun showNoConnectionSnackbar() {
        val alertBuilder = activity?.let { AlertDialog.Builder(it) }
        alertBuilder?.setCancelable(false)
        alertBuilder?.setTitle(R.string.exit_dialog_title)
        alertBuilder?.setMessage(getString(R.string.exit_dialog_msg))
        alertBuilder?.setPositiveButton(R.string.exit_dialog_ok) { _, _ -> viewModel.logout() }
        alertBuilder?.setNegativeButton(R.string.exit_dialog_cancel, null)
        alertBuilder?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = this@ProfileFragment.getString(R.string.more_title)
        }
        requireView().findViewById<FrameLayout>(R.id.profileFeedback).setOnClickListener {
            viewModel.openFeedback()
        }
        requireView().findViewById<FrameLayout>(R.id.profileRate).setOnClickListener {
            openRateLink()
        }
        requireView().findViewById<FrameLayout>(R.id.profileSubscriptions).setOnClickListener {
            viewModel.openPremium()
        }
    }

    lateinit var purchaseLauncher: PurchaseLauncher

    private fun openRateLink() {
        val base64End = "aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU="
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The constant is decoded with Base64.DEFAULT and turned into a String.
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
        requireActivity().startActivity(intent.setData(Uri.parse(String(Base64.decode(base64End, Base64.DEFAULT)))))
    }
}
