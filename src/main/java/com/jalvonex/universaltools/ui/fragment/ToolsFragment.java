/*
 * Builds the tools page as a vertical list of groups, each holding a four-column grid of tools,
 * and opens the screen for a tapped tool. A tool's identity is the string resource id of its name.
 * tool() stores that id along with the resolved text, and openTool() switches on the same id. A
 * tool added to getToolsList() therefore needs a matching case in openTool(), or tapping it does
 * nothing. The group adapter builds a new grid adapter each time a group row is bound.
 */
package com.jalvonex.universaltools.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.universaltools.R;
import com.jalvonex.universaltools.bean.ToolsItemBean;
import com.jalvonex.universaltools.bean.ToolsItemBean.ToolsBean;
import com.jalvonex.universaltools.ui.activity.CleanProcessActivity;
import com.jalvonex.universaltools.ui.activity.DeviceInfoActivity;
import com.jalvonex.universaltools.ui.activity.InternalStorageActivity;
import com.jalvonex.universaltools.ui.activity.LightActivity;
import com.jalvonex.universaltools.ui.activity.MagnifierActivity;
import com.jalvonex.universaltools.ui.activity.NoiseTestActivity;
import com.jalvonex.universaltools.ui.activity.NotePadActivity;
import com.jalvonex.universaltools.ui.activity.RulerActivity;
import com.jalvonex.universaltools.ui.activity.ScanDeviceActivity;
import com.jalvonex.universaltools.ui.activity.ScanQRActivity;
import com.jalvonex.universaltools.ui.activity.StopWatchActivity;
import com.jalvonex.universaltools.ui.activity.WeatherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工具页：按分组列出工具，点击打开对应的工具页面。工具的 id 即其名称的字符串资源 id。
 */
public class ToolsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so the inflated view is cast and returned
        // directly.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_tools, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new GroupAdapter(getToolsList()));
        return recyclerView;
    }

    /**
     * Three groups in display order: common, phone and clean. Names are resolved with getString,
     * so this needs the fragment attached to a context, which holds during onCreateView.
     */
    private List<ToolsItemBean> getToolsList() {
        List<ToolsItemBean> list = new ArrayList<>();
        list.add(group(R.string.tools_group_common,
                tool(R.string.tool_name_flashlight, R.drawable.flashlight_normal),
                tool(R.string.tool_name_magnifier, R.drawable.tool_magnifier),
                tool(R.string.tool_name_ruler, R.drawable.tool_ruler),
                tool(R.string.tool_name_noise_test, R.drawable.tool_noise),
                tool(R.string.tool_name_notepad, R.drawable.notepad_empty),
                tool(R.string.stopwatch_title, R.drawable.tool_stopwatch)));
        list.add(group(R.string.tools_group_phone,
                tool(R.string.tool_name_scan_rq, R.drawable.tool_scan_qr),
                tool(R.string.device_info, R.drawable.tool_device_info),
                tool(R.string.tool_name_scan_device, R.drawable.scan_phone),
                tool(R.string.tool_name_weather, R.drawable.weather_100)));
        list.add(group(R.string.tools_group_clean,
                tool(R.string.clean_process_title, R.drawable.tool_clean_process),
                tool(R.string.rom, R.drawable.tool_storage)));
        return list;
    }

    private ToolsItemBean group(int titleId, ToolsBean... tools) {
        // The tools are wrapped in a fixed-size list from Arrays.asList.
        return new ToolsItemBean(getString(titleId), Arrays.asList(tools));
    }

    private ToolsBean tool(int nameId, int icon) {
        // The name id is kept both as the id used by openTool() and, resolved, as the label.
        return new ToolsBean(nameId, icon, getString(nameId));
    }

    /** 打开工具 */
    private static void openTool(Context context, int id) {
        // Each case must be one of the name ids passed to tool(). rom opens the same storage
        // screen as position 5 in FileManagerFragemt.
        switch (id) {
            case R.string.tool_name_flashlight:
                LightActivity.startLightActivity(context);
                break;
            case R.string.tool_name_magnifier:
                MagnifierActivity.startMagnifierActivity(context);
                break;
            case R.string.tool_name_ruler:
                RulerActivity.startRulerActivity(context);
                break;
            case R.string.tool_name_noise_test:
                NoiseTestActivity.startNoiseTestActivity(context);
                break;
            case R.string.tool_name_notepad:
                NotePadActivity.startNotePadActivity(context);
                break;
            case R.string.stopwatch_title:
                StopWatchActivity.startStopWatchActivity(context);
                break;
            case R.string.tool_name_scan_rq:
                ScanQRActivity.startScanQRActivity(context);
                break;
            case R.string.device_info:
                DeviceInfoActivity.startDeviceInfoActivity(context);
                break;
            case R.string.tool_name_scan_device:
                ScanDeviceActivity.startScanDeviceActivity(context);
                break;
            case R.string.tool_name_weather:
                WeatherActivity.startWeatherActivity(context);
                break;
            case R.string.clean_process_title:
                CleanProcessActivity.startCleanProcessActivity(context);
                break;
            case R.string.rom:
                InternalStorageActivity.startInternalStorageActivity(context);
                break;
            // Ids without a case are ignored.
            default:
                break;
        }
    }

    /** 分组：标题和一个工具网格 */
    private static class GroupAdapter extends BaseQuickAdapter<ToolsItemBean, BaseViewHolder> {
        GroupAdapter(List<ToolsItemBean> data) {
            super(R.layout.item_tools_group, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ToolsItemBean item) {
            helper.setText(R.id.title, item.title);
            RecyclerView tools = helper.getView(R.id.toolsRecyclerView);
            // Each bind sets a new four-column grid layout and adapter on the row's inner list,
            // replacing whatever a recycled row showed before.
            tools.setLayoutManager(new GridLayoutManager(mContext, 4));
            ToolAdapter adapter = new ToolAdapter(item.toolsList);
            // The context comes from the tapped view, because this static adapter holds no
            // fragment reference.
            adapter.setOnItemClickListener((a, view, position) ->
                    openTool(view.getContext(), adapter.getItem(position).id));
            tools.setAdapter(adapter);
        }
    }

    private static class ToolAdapter extends BaseQuickAdapter<ToolsBean, BaseViewHolder> {
        ToolAdapter(List<ToolsBean> data) {
            super(R.layout.item_tool, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ToolsBean item) {
            // Binds one grid cell: the tool's icon and its resolved name.
            helper.setImageResource(R.id.icon, item.icon);
            helper.setText(R.id.name, item.name);
        }
    }
}
