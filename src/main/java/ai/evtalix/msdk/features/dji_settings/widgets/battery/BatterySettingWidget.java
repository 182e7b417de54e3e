/*
 * A settings panel view that inflates the battery_setting_widget layout into itself and keeps the
 * BatteryGroupInfoWidget found inside it, so callers can reach that inner battery display through
 * the getter.
 */
package ai.evtalix.msdk.features.dji_settings.widgets.battery;

import ai.evtalix.msdk.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import dji.v5.ux.core.base.widget.FrameLayoutWidget;
import dji.v5.ux.core.widget.battery.BatteryGroupInfoWidget;

public class BatterySettingWidget extends FrameLayoutWidget<Object> {

    private BatteryGroupInfoWidget batteryGroupInfoWidget;
    @Override
    public Object getTag() {
        return super.getTag();
    }

    public BatterySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BatterySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatterySettingWidget(Context context) {
        super(context);
    }

    /**
     * Empty, so this wrapper does not react to any model changes itself.
     */
    @Override
    protected void reactToModelChanges() {

    }



    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyle) {
        // Because this view is passed as the root, the layout's children are attached to it and
        // the returned view is this widget, so the lookup searches the freshly inflated children.
        View root = inflate(context, R.layout.battery_setting_widget, this);
        batteryGroupInfoWidget = root.findViewById(R.id.setting_menu_battery_group);
    }

    /**
     * Returns the reference set in initView; it stays null if initView has not run or the layout
     * has no view with that id.
     */
    public BatteryGroupInfoWidget getBatteryGroupInfoWidget() {
        return batteryGroupInfoWidget;
    }
}
