package app.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telraren.datasource.PrefsDataSource

/**
 * Shared by the wallet and its tutorial dialog. The tutorial posts the page it moves to, and the
 * wallet shows the tab of the same index, so each step points at its tab.
 */
class WalletTutorialViewModel : ViewModel() {

    lateinit var prefsDataSource: PrefsDataSource

    val currentPage = MutableLiveData<Int>()

    val tabIndex: LiveData<Int> = currentPage
}
