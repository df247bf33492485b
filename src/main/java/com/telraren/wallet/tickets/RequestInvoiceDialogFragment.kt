package com.telraren.wallet.tickets

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.checkout.DispatchClickListener
import app.result.BagErrorType
import app.result.Resource
import app.ticket.ClickDispatcher
import app.ticket.ClickListener
import app.tickets.IndividualInvoice
import app.tickets.LegalPersonInvoice
import app.wallet.tickets.RequestInvoiceDialogArgs
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.databinding.DialogRequestInvoiceBinding
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.viewBinding

/**
 * Asks for an invoice of one order, either for a person or for a company. The tab shown decides
 * which of the two forms is sent.
 */
class RequestInvoiceDialogFragment : DialogFragment(R.layout.dialog_request_invoice) {

    internal val binding by viewBinding(DialogRequestInvoiceBinding::bind)

    private val viewModel: WalletTicketsViewModel by viewModels()
    private val args: RequestInvoiceDialogArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener(DispatchClickListener(this, 21))
        binding.individualTab.setOnClickListener(ClickDispatcher(this, 20))
        binding.legalPersonTab.setOnClickListener(ClickListener(this, 20))
        binding.btnSubmit.setOnClickListener(RoutedClickListener(this, 23))
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Sends the form of the tab shown. The dialog closes once the invoice is requested; a
         * missing connection offers a retry, any other failure shows the generic error.
         */
        fun submitInvoice(fragment: RequestInvoiceDialogFragment): Unit = with(fragment) {
            val orderNo = args.orderNo
            val request = if (binding.individualContainer.isVisible) {
                viewModel.requestIndividualInvoice(
                    IndividualInvoice(
                        orderNo,
                        binding.etFirstName.text.toString(),
                        binding.etLastName.text.toString(),
                        binding.etAddress.text.toString(),
                        binding.etIdNumber.text.toString()
                    )
                )
            } else {
                viewModel.requestLegalPersonInvoice(
                    LegalPersonInvoice(
                        orderNo,
                        binding.etCompanyName.text.toString(),
                        binding.etCifNumber.text.toString(),
                        binding.etCompanyAddress.text.toString(),
                        binding.etRegistrationNumber.text.toString(),
                        binding.etIban.text.toString(),
                        binding.etAdministratorName.text.toString()
                    )
                )
            }
            request.observe(viewLifecycleOwner) { resource ->
                binding.loadingView.isVisible = resource is Resource.Loading
                when (resource) {
                    is Resource.Loading -> Unit
                    is Resource.Success -> dismiss()
                    is Resource.Error -> if (resource.errorType == BagErrorType.ErrorKind) {
                        showNoInternetConnection { submitInvoice(this) }
                    } else {
                        showGenericErrorDialog(null)
                    }
                }
            }
        }
    }
}
