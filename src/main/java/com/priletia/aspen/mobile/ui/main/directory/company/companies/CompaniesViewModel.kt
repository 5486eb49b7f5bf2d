/*
 * Loads a paged, filterable list of companies and a single "my company" record through
 * DirectoryRepository on an IO thread, delivering results on the main thread and reporting
 * progress through state. Observers react to FINISHED or MY_COMPANY_FETCHED by reading companies,
 * myCompany, isLoading and isLastPage. fetchCompanies restarts at page 1, while
 * fetchCompaniesNewChuck appends the next page. filterData is shared by every list request, so
 * status or text changes restart paging. Subscriptions go into compositeDisposable, which is
 * recreated on the next request after dispose() nulls it.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companies

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.FilterStatusType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class CompaniesViewModel @Inject constructor(
  private val userRepository: UserRepository,
  private val directoryRepository: DirectoryRepository
  ) : ViewModel() {

  /**
   * Values posted through state; ERROR also carries the message from
   * userRepository.getErrorMessage.
   */
  enum class CompaniesModelStateType {
    READY,
    IN_PROGRESS,
    FINISHED,
    MY_COMPANY_FETCHED,
    ERROR
  }

  private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
  /**
   * Kept apart from the composite so fetchCompanies can cancel only the in-flight page request.
   */
  private var companiesDisposable: Disposable? = null
  val state = MutableLiveData<ViewModelState<CompaniesModelStateType>>()
  var companies: ArrayList<CompanyData>? = null
  var myCompany: CompanyData? = null
  var myCompanyId: Int? = null
  var isLoading = false
  var isLastPage = true
  var filterData = FilterData()

  init {
    // The list starts filtered by the Active status, which setFilterStatus compares against.
    filterData.active = FilterStatusType.Active.value
  }

  override fun onCleared() {
    compositeDisposable?.dispose()
    super.onCleared()
  }

  fun fetchCompaniesNewChuck() {
    // A null page counts as 0, so the first call requests page 1, and page 2 becomes 3; results
    // are appended to companies.
    filterData.page = (filterData.page ?: 0) + 1
    loadCompanies()
  }

  fun fetchCompanies(text: String? = null) {
    // Cancelling first keeps a late response from an earlier request from being appended to the
    // restarted list.
    companiesDisposable?.dispose()
    companies?.clear()
    filterData.page = 1
    // A null text keeps the previous filter; any non-null text, even an empty one, replaces it.
    text?.let {filterData.filter = it}
    state.postValue(ViewModelState(CompaniesModelStateType.IN_PROGRESS))
    loadCompanies()
  }

  fun setFilterStatus(filterStatus: FilterStatusType) {
    // Choosing the current status again does nothing, so the list is not reloaded.
    if (filterData.active != filterStatus.value) {
      filterData.active = filterStatus.value
      fetchCompanies()
    }
  }

  fun dispose() {
    compositeDisposable?.dispose()
    compositeDisposable = null
    // Uses value rather than postValue, so this must run on the main thread.
    state.value = ViewModelState(CompaniesModelStateType.READY)
  }

  fun deactivateCompany(companyId: Int?) {
    // A null id does nothing; a successful deactivation reloads the list from page 1.
    companyId?.let {
      if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
      compositeDisposable?.add(directoryRepository.deactivateCompany(it)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe({ fetchCompanies() })
          { error ->
            state.postValue(
                ViewModelState(
                    CompaniesModelStateType.ERROR,
                    userRepository.getErrorMessage(error).errorMessage
                )
            )
          })
    }
  }

  fun fetchMyCompany() {
    if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
    state.postValue(ViewModelState(CompaniesModelStateType.IN_PROGRESS))
    compositeDisposable?.add(directoryRepository.fetchCompany(myCompanyId)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
          myCompany = it
          // myCompany is set before the state is posted, so observers read the new record.
          state.postValue(ViewModelState(CompaniesModelStateType.MY_COMPANY_FETCHED))
        })
        { error ->
          state.postValue(
              ViewModelState(
                  CompaniesModelStateType.ERROR,
                  userRepository.getErrorMessage(error).errorMessage
              )
          )
        })
  }

  private fun loadCompanies() {
    isLoading = true
    if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
    companiesDisposable = directoryRepository.getCompanies(filterData = filterData)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
          // The first page creates the list; later pages are appended to it.
          if (companies == null) {
            companies = ArrayList(it.data)
          } else companies?.addAll(it.data)
          isLoading = false
          // For example, lastPage 3 with page 3 gives true; with page 2 it gives false.
          isLastPage = it.lastPage == filterData.page
          state.postValue(ViewModelState(CompaniesModelStateType.FINISHED))
        })
        { error ->
          isLoading = false
          // The failed page is asked for again on the next scroll rather than skipped.
          filterData.page?.let { if (it > 1) filterData.page = it - 1 }
          state.postValue(
              ViewModelState(
                  CompaniesModelStateType.ERROR,
                  userRepository.getErrorMessage(error).errorMessage
              )
          )
        }
    // Adding it to the composite lets onCleared and dispose cancel it as well.
    companiesDisposable?.let { compositeDisposable?.add(it) }
  }
}
