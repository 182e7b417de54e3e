/*
 * Shows a sheet for sharing a location as a QR code and a link. ShareCotView gets a view model,
 * collects its QR status as state and hands it the parameters once. Content then builds the
 * header, the QR area and the footer from the parameters and that status. The footer's button
 * sends the parameters' url through the system share chooser, and the previews render the Error
 * state with generated data.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.QrCodeContainer
import ai.evtalix.aircontrol2.ui.compose.QRCodeShareView
import ai.evtalix.aircontrol2.ui.compose.SimpleQRHeader
import ai.evtalix.aircontrol2.ui.compose.ErrorView
import ai.evtalix.aircontrol2.util.common.extensions.collectAsStateWithLifecycle
import ai.evtalix.msdk.di.DaggerViewModelFactory
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.pilot.components.share_cot.model.QRCode
import ai.evtalix.msdk.features.pilot.components.share_cot.model.QRCodeStatus
import ai.evtalix.msdk.features.pilot.components.share_cot.model.ShareCotParameters

import android.content.Intent

import androidx.compose.foundation.Image
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Entry point: the caller supplies the parameters and the dismiss callback, and may replace the
 * view model, for example in tests.
 */
@Composable
fun ShareCotView(
    parameters: ShareCotParameters,
    // Defaults to a view model created through the feature component's Dagger factory
    model: ShareCotViewModel = run {
        // The component and the factory are remembered, so recomposition reuses them instead of
        // building new ones.
        val context = LocalContext.current
        val component = remember { FeatureComponentHolder.get(context) }
        val factory = remember { DaggerViewModelFactory(component.viewModels()) }
        viewModel(factory = factory)
    },
    onDismiss: () -> Unit
) {
    // Each new status from the view model recomposes Content with the Error, Loading or Success
    // branch.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The Unit key runs this once while the view stays in composition, so later changes to
    // parameters are not sent to the model again.
    LaunchedEffect(Unit) { model.setParameters(parameters) }
    Content(parameters, uiState, onDismiss)
}

/**
 * Stateless apart from the header text, so the previews can drive it with a fixed status and no
 * view model.
 */
@Composable
internal fun Content(
    parameters: ShareCotParameters,
    qrCodeStatus: QRCodeStatus,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on the point, so the text is rebuilt only when the point changes; a latitude of 48.1
    // and a longitude of 11.5 go into the format string as "48.1" and "11.5".
    var copiedText by remember(parameters.point) {
        mutableStateOf(
            context.getString(
                R.string.cot_share_copy_text,
                parameters.point.latitude().toString(),
                parameters.point.longitude().toString()
            )
        )
    }
    QrCodeContainer(
        header = {
            SimpleQRHeader(
                stringResource(R.string.cot_share_title),
                stringResource(R.string.cot_share_subtitle),
                copiedText
            )
        },
        qrCode = {
            when (val status = qrCodeStatus) {
                // Each status gets its own QR area: an error message, a progress spinner, or the
                // generated bitmap.
                QRCodeStatus.Error -> ErrorView(
                    stringResource(R.string.cot_share_qr_error),
                    style = MaterialTheme.typography.titleSmall
                )

                QRCodeStatus.Loading -> CircularProgressIndicator()
                is QRCodeStatus.Success -> QRCode(status.qrCode)
            }
        },
        footer = {
            val text = stringResource(R.string.cot_share_qr_text)
            val shareButtonText = stringResource(R.string.cot_share_qr_button)
            QRCodeShareView(text, shareButtonText) {
                // A plain-text send intent carries only the url, not the coordinates shown in the
                // header.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, parameters.url)
                }
                // Wrapping the intent in a chooser shows the app picker with a title from
                // resources.
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        context.getString(R.string.cot_share_intent)
                    )
                )
            }
        },
        onDismiss = onDismiss
    )
}

/**
 * Converts the QR code's bitmap to an ImageBitmap for display and gives it a content description
 * from resources.
 */
@Composable
fun QRCode(qrCode: QRCode) {
    Image(
        qrCode.bitmap.asImageBitmap(),
        contentDescription = stringResource(R.string.cot_qr_code)
    )
}

/**
 * Preview with fixed parameters from PreviewDataGenerator and the Error status.
 */
@Preview(name = "Share COT Light", group = "COT")
@Composable
private fun ShareCotLocationPreview() {
    EvtalixTheme {
        Surface(modifier = Modifier) {
            Content(
                parameters = PreviewDataGenerator.createShareCotParameter(),
                qrCodeStatus = QRCodeStatus.Error,
                {}
            )
        }
    }
}

/**
 * Has the same body as the light preview and differs only in its preview name.
 */
@Preview(name = "Share COT Dark", group = "COT")
@Composable
private fun ShareCotLocationPreviewDark() {
    EvtalixTheme {
        Surface(modifier = Modifier) {
            Content(
                parameters = PreviewDataGenerator.createShareCotParameter(),
                qrCodeStatus = QRCodeStatus.Error,
                {}
            )
        }
    }
}
