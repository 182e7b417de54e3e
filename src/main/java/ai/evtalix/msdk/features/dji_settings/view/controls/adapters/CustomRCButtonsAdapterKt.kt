package ai.evtalix.msdk.features.dji_settings.view.controls.adapters
