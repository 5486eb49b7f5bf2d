/*
 * Holds the edit-company screen's data and runs its DirectoryRepository calls, reporting each
 * through the state LiveData. Every call posts IN_PROGRESS, runs on the io scheduler, then posts a
 * result type or ERROR with the repository's message. getCompanyDetails fills companyData, and the
 * update, remove and move calls take the company id from it, doing nothing while it is null. All
 * subscriptions share one CompositeDisposable, which dispose() drops and the next call recreates.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.editCompany

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.CompanyPropertyData
import com.priletia.aspen.mobile.model.requests.MovePropertyData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.ui.main.directory.company.editCompany.EditCompanyViewModel.EditCompanyStateType.*
import com.priletia.aspen.mobile.utils.ViewModelState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

class EditCompanyViewModel @Inject constructor(
    userPreferences: UserPreferences,
    private val directoryRepository: DirectoryRepository
) : ViewModel() {

  enum class EditCompanyStateType {
    READY,
    IN_PROGRESS,
    FINISHED,
    DELETED,
    MOVED,
    COMPANY_FETCHED,
    ERROR
  }

  /**
   * Filled by getCompanyDetails. Its companyId gates every later call, and each one returns early
   * while it or its id is null.
   */
  var companyData : CompanyData? = null
  var companyPropertyData : CompanyPropertyData? = null
  /**
   * When set, it is sent as the "image" multipart part of updateCompanyData; when null, the image
   * part is null.
   */
  var imageFile: File? = null
  var companyId: Int? = null
  /**
   * Used by removeProperty and moveProperty, and passed to the repository as it is, even when
   * null.
   */
  var propertyId: Int? = null
  var switchToPropertyId: Int? = null

  /**
   * This is nullable so dispose() can drop it. Each call recreates it when null, because a
   * disposed CompositeDisposable would immediately dispose any subscription added to it.
   */
  private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
  val state = MutableLiveData<ViewModelState<EditCompanyStateType>>()
  val movePropertyData = MovePropertyData()
  var industryList: List<String>? = null

  init {
    // Read once at construction, with one name per industry. A null name becomes "", and the list
    // is null when the profile attributes or industries are missing.
    industryList = userPreferences.profileAttributes?.industries?.map { it.name ?: "" }
  }

  override fun onCleared() {
    compositeDisposable?.dispose()
    super.onCleared()
  }

  fun getCompanyDetails(companyId: Int) {
    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }
    state.postValue(ViewModelState(IN_PROGRESS))
    compositeDisposable?.add(directoryRepository.fetchCompany(companyId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ latestCompanyData ->
          companyData = latestCompanyData
          // Callbacks run on the main thread, and companyData is replaced before the state change,
          // so observers of COMPANY_FETCHED read the new company.
          state.postValue(ViewModelState(COMPANY_FETCHED))
        }, { t ->
          state.postValue(ViewModelState(ERROR, directoryRepository.getErrorMessage(t).errorMessage))
        })
    )
  }

  fun updateCompanyData() {
    // Returns before posting IN_PROGRESS when no company has been fetched, so state is left
    // unchanged.
    val existingCompanyId = companyData?.companyId ?: return
    state.postValue(ViewModelState(IN_PROGRESS))

    val imagePart = imageFile?.asMultipartBody("image")

    val updatedCompanyData = companyData?.getUpdateCompanyData() ?: return
    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }
    compositeDisposable?.add(directoryRepository.updateCompany(
        existingCompanyId, updatedCompanyData, imagePart)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ updatedCompanyData ->
          companyData?.imageUrl = updatedCompanyData.imageUrl
          state.postValue(ViewModelState(FINISHED))
        }, { throwable ->
          state.postValue(ViewModelState(ERROR, directoryRepository.getErrorMessage(throwable).errorMessage))
        })
    )
  }

  fun updatePropertyData() {
    val existingCompanyId = companyData?.companyId ?: return
    state.postValue(ViewModelState(IN_PROGRESS))

    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }
    // Without companyPropertyData, the data, units and property id are all passed as null.
    val updatedPropertyData = companyPropertyData?.updatePropertyData
    compositeDisposable?.add(directoryRepository.updatePropertyData(existingCompanyId,
        updatedPropertyData?.serialize(),
        companyPropertyData?.unitsToJson(),
        updatedPropertyData?.property_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe ({
          state.postValue(ViewModelState(FINISHED))
        }, { throwable ->
          state.postValue(ViewModelState(ERROR, directoryRepository.getErrorMessage(throwable).errorMessage))
        })
    )
  }

  fun removeProperty() {
    val existingCompanyId = companyData?.companyId ?: return
    state.postValue(ViewModelState(IN_PROGRESS))

    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }
    compositeDisposable?.add(directoryRepository.removePropertyFromCompany(
        existingCompanyId, propertyId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe ({
          state.postValue(ViewModelState(DELETED))
        }, { throwable ->
          state.postValue(ViewModelState(ERROR, directoryRepository.getErrorMessage(throwable).errorMessage))
        })
    )
  }

  fun moveProperty() {
    val existingCompanyId = companyData?.companyId ?: return
    state.postValue(ViewModelState(IN_PROGRESS))

    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }

    // This is copied onto the shared movePropertyData on every call, so each request carries the
    // current switchToPropertyId.
    movePropertyData.switchToPropertyId = switchToPropertyId
    compositeDisposable?.add(directoryRepository.moveProperty(
        existingCompanyId, propertyId, movePropertyData)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          state.postValue(ViewModelState(MOVED))
        }, { throwable ->
          state.postValue(ViewModelState(ERROR, directoryRepository.getErrorMessage(throwable).errorMessage))
        })
    )
  }

  /**
   * Cancels running requests and resets state to READY. Because state.value is set directly, this
   * must run on the main thread, and the next call starts a fresh CompositeDisposable.
   */
  fun dispose() {
    compositeDisposable?.dispose()
    compositeDisposable = null
    state.value = ViewModelState(READY)
  }

}
