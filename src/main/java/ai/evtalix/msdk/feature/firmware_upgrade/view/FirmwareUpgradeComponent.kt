/*
 * Draws a firmware table in Compose: a bold header row, a divider, then one row per item showing
 * the component's type name, its current version and its latest version. When an upgrade is
 * available, a fourth action cell shows content picked from the item's FirmwareEffect: a Download,
 * Upgrade or Retry button, a progress spinner, or a disabled Upgraded label. A click hands the
 * whole item back through onUpgradeClicked, and the caller decides what to do next. The optional
 * type limits which rows get enabled buttons. Header and item rows share the same weight
 * constants, so their columns line up.
 */
package ai.evtalix.msdk.feature.firmware_upgrade.view

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.theme.LocalAppColors
import ai.evtalix.msdk.feature.firmware_upgrade.model.EvtalixFirmwareItemUI
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM.FirmwareEffect
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * All four weights are equal, so only their ratio matters: each column gets 0.3 / (4 × 0.3) = 25%
 * of the row width.
 */
private const val COLUMN_ONE_WEIGHT = 0.3f
private const val COLUMN_TWO_WEIGHT = 0.3f
private const val COLUMN_THREE_WEIGHT = 0.3f
private const val COLUMN_FOUR_WEIGHT = 0.3f

@Composable
fun UpgradeComponent(
    firmwareUpgrades: List<EvtalixFirmwareItemUI>,
    onUpgradeClicked: (EvtalixFirmwareItemUI) -> Unit,
    type: EvtalixFirmwareComponentType? = null
) {
    Box {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TableText(stringResource(R.string.component), weight = COLUMN_ONE_WEIGHT, fontWeight = FontWeight.Bold)
                TableText(stringResource(R.string.current), weight = COLUMN_TWO_WEIGHT, fontWeight = FontWeight.Bold)
                TableText(stringResource(R.string.latest), weight = COLUMN_THREE_WEIGHT, fontWeight = FontWeight.Bold)
                // The empty header cell still takes a weighted slot, so the header keeps four
                // columns and stays aligned with the action column below it.
                TableText("", weight = COLUMN_FOUR_WEIGHT, fontWeight = FontWeight.Bold)
            }
            Divider()
            for (firmwareUpgrade in firmwareUpgrades) {
                // When type is null, every row is active. Otherwise only rows whose componentType
                // equals type are active: with type = RC, AIRCRAFT rows get disabled buttons and
                // RC rows get enabled ones.
                FirmwareItem(
                    firmwareUpgrade,
                    active = firmwareUpgrade.item.componentType == type || type == null
                ) {
                    // The lambda ignores its argument and passes the loop's own firmwareUpgrade,
                    // which is the same object FirmwareItem received.
                    onUpgradeClicked.invoke(firmwareUpgrade)
                }
            }
        }
    }
}

@Composable
fun FirmwareItem(ui: EvtalixFirmwareItemUI?, active: Boolean, onClick: (EvtalixFirmwareItemUI) -> Unit) {
    // A null ui or a null item draws nothing at all, so that entry has no row rather than an empty
    // one.
    ui ?: return
    val evtalixFirmwareItem = ui.item ?: return
    val effect = ui.effect

    Row(verticalAlignment = Alignment.CenterVertically) {
        // A missing componentType falls back to the R.string.empty resource, so the name cell is
        // still filled.
        TableText(stringResource(evtalixFirmwareItem.componentType?.typeNameId ?: R.string.empty), weight = COLUMN_ONE_WEIGHT)
        TableText(evtalixFirmwareItem.currentVersion ?: "", weight = COLUMN_TWO_WEIGHT)
        TableText(evtalixFirmwareItem.latestVersion ?: "", weight = COLUMN_THREE_WEIGHT)
        // A row without an available upgrade gets an empty weighted Column instead. The row keeps
        // four weighted cells, so the version columns keep the same widths as the header.
        if (evtalixFirmwareItem.isUpgradeAvailable) {
            ActionButton(COLUMN_FOUR_WEIGHT, ui, effect, active, onClick)
        } else {
            Column(modifier = Modifier.weight(COLUMN_FOUR_WEIGHT)) { }
        }
    }
}

/**
 * This is a RowScope extension because it needs Modifier.weight for its cell. Download, Upgrade
 * and both Retry buttons all call the same onClick with the item, so the caller must tell from the
 * item's effect which step comes next.
 */
@Composable
fun RowScope.ActionButton(weight: Float, evtalixFirmwareItem: EvtalixFirmwareItemUI, effect: FirmwareEffect?, active: Boolean, onClick: (EvtalixFirmwareItemUI) -> Unit) {
    Column(modifier = Modifier.weight(weight)) {
        when (effect) {
            // A missing effect is treated the same as ClearUI, so a fresh item starts at the
            // Download button.
            null, FirmwareEffect.ClearUI -> {
                TableButton(stringResource(R.string.download), onClick = {
                    onClick.invoke(evtalixFirmwareItem)
                }, active = active)
            }
            // The fill follows progress. If that is null, TableProgressBar falls back to
            // an indeterminate spinner.
            FirmwareEffect.ShowDownloading -> {
                TableProgressBar(progress = evtalixFirmwareItem.progress)
            }
            FirmwareEffect.ShowDownloaded -> {
                TableButton(stringResource(R.string.upgrade), onClick = {
                    onClick.invoke(evtalixFirmwareItem)
                }, active = active)
            }
            FirmwareEffect.ShowDownloadFailed -> {
                TableButton(stringResource(R.string.retry), onClick = {
                    onClick.invoke(evtalixFirmwareItem)
                }, active = active)
            }
            // No progress is passed here, so the install step always shows an indeterminate
            // spinner.
            FirmwareEffect.ShowInstalling -> {
                TableProgressBar()
            }
            // This label is always disabled with an empty handler, whatever active says, so an
            // installed item cannot start the flow again.
            FirmwareEffect.ShowInstalled -> {
                TableButton(stringResource(R.string.upgraded), onClick = {
                }, active = false)
            }
            FirmwareEffect.ShowInstallFailed -> {
                TableButton(stringResource(R.string.retry), onClick = {
                    onClick.invoke(evtalixFirmwareItem)
                }, active = active)
            }
        }
    }
}

@Composable
fun RowScope.TableText(value: String, weight: Float, fontWeight: FontWeight = FontWeight.Normal) {
    Text(
        modifier = Modifier
            .weight(weight)
            .padding(4.dp),
        text = value,
        fontSize = 14.sp,
        fontWeight = fontWeight
    )
}

@Composable
fun TableButton(value: String, onClick: () -> Unit, active: Boolean) {
    // enabled = active blocks clicks. The text color is picked here from the app colors because
    // the explicit color on Text overrides the button's own content color.
    TextButton(onClick = onClick, modifier = Modifier.padding(4.dp), enabled = active) {
        Text(
            text = value,
            color = if (active) LocalAppColors.current.textButtonEnabled else LocalAppColors.current.buttonTextDisabled
        )
    }
}

@Composable
fun TableProgressBar(progress: Double? = null) {
    Column(
        modifier = Modifier.padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Both branches use the same size and colors, so switching between the indeterminate and
        // determinate spinner does not change the layout.
        when (progress) {
            null -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            }
            else -> {
                CircularProgressIndicator(
                    progress = progress.toFloat(),
                    modifier = Modifier.size(32.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            }

        }
    }
}

/**
 * The sample shows ClearUI, ShowDownloading with no progress, and ShowInstalled. Type is omitted,
 * so all rows are active. Action cells appear only for items whose isUpgradeAvailable is true.
 */
@Preview(showBackground = true)
@Composable
fun UpgradeComponentPreview() {
    EvtalixTheme {
        UpgradeComponent(
            firmwareUpgrades = listOf(
                EvtalixFirmwareItemUI(
                    EvtalixFirmwareItem(componentName = null, componentType = EvtalixFirmwareComponentType.AIRCRAFT, currentVersion = "1", latestVersion = "3"),
                    effect  = FirmwareEffect.ClearUI
                ),
                EvtalixFirmwareItemUI(
                    EvtalixFirmwareItem(componentName = null, componentType = EvtalixFirmwareComponentType.AIRCRAFT, currentVersion = "1"),
                    effect  = FirmwareEffect.ShowDownloading
                ),
                EvtalixFirmwareItemUI(
                    EvtalixFirmwareItem(componentName = null, componentType = EvtalixFirmwareComponentType.RC, currentVersion = "1"),
                    effect = FirmwareEffect.ShowInstalled
                )
            ),
            onUpgradeClicked = {}
        )
    }
}

/**
 * This dark-mode variant covers a determinate spinner (progress = 1.0, a full ring) and the
 * Upgrade button that ShowDownloaded selects.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun UpgradeComponentPreviewDark() {
    EvtalixTheme {
        UpgradeComponent(
            firmwareUpgrades = listOf(
                EvtalixFirmwareItemUI(
                    EvtalixFirmwareItem(componentName = null, componentType = EvtalixFirmwareComponentType.AIRCRAFT, currentVersion = "1"),
                    effect  = FirmwareEffect.ClearUI
                ),
                EvtalixFirmwareItemUI(
                    EvtalixFirmwareItem(componentName = null, componentType = EvtalixFirmwareComponentType.AIRCRAFT, currentVersion = "1"),
                    effect  = FirmwareEffect.ShowDownloading,
                    progress = 1.0
                ),
                EvtalixFirmwareItemUI(
                    EvtalixFirmwareItem(componentName = null, componentType = EvtalixFirmwareComponentType.RC, currentVersion = "1"),
                    effect = FirmwareEffect.ShowDownloaded
                )
            ),
            onUpgradeClicked = {}
        )
    }
}
