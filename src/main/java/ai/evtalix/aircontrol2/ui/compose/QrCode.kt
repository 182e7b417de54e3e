/*
 * Builds a QR share card from composable slots: a header, a code area and a footer in a centred
 * column, with a close button pinned over the card's top-right corner. The two other composables
 * here are ready-made header and footer fillers, each a centred column of centre-aligned text. The
 * container calls onDismiss only from its close button; any sharing goes through the footer's own
 * callback.
 */
package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Card of a QR share dialog: header, the code in a square area, footer, and a close button that
 * calls onDismiss.
 */
@Composable
fun QrCodeContainer(
    header: @Composable () -> Unit,
    qrCode: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    onDismiss: () -> Unit
) {
    BaseCard(Modifier.padding(8.dp)) {
        // The close button and the column share one Box, so the button overlaps the column's
        // top-right corner instead of taking a row of its own.
        Box(Modifier.fillMaxWidth()) {
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(Icons.Filled.Close, contentDescription = "Close")
            }
            Column(
                Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                header()
                // A fixed 200 dp square keeps the card's size the same whatever the qrCode slot
                // draws, and centres smaller content inside it.
                Box(Modifier.size(200.dp), contentAlignment = Alignment.Center) { qrCode() }
                footer()
            }
        }
    }
}

/**
 * Title, subtitle and body text above a QR code.
 */
@Composable
fun SimpleQRHeader(title: String, subtitle: String, body: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(subtitle, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        Text(body, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
    }
}

/**
 * Explanation text and a share button below a QR code.
 */
@Composable
fun QRCodeShareView(text: String, buttonText: String, onShare: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
        // onShare is passed straight to the button, so each tap calls it again.
        Button(onClick = onShare) { Text(buttonText) }
    }
}
