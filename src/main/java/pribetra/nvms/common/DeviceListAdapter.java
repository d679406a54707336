/*
 * Keeps a list of device records and one list-row layout per record, and turns them into rows for
 * an Android list. Records are merged by device id through updateStatus, removed by IP through
 * deleteDeviceBaseInfo, or replaced in sorted order by resetAdapter. Every change keeps the record
 * list and the layout list the same length and in the same order. getView fills the stored layout
 * for a row when the list asks for it, choosing the icon from the device type and the low half of
 * the state.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ListViewItemLayout;
import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class DeviceListAdapter extends BaseAdapter {
    private Context mcontest;
    private final int DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM = R.drawable.ip_doem2;
    private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM = R.drawable.ip_doem3;
    private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM = R.drawable.ip_doem;
    private final int DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA = R.drawable.ipcamera2;
    private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera3;
    private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA = R.drawable.ipcamera;
    private final int DEVICE_STATE_OFFLINE_IMAGE_DVS = R.drawable.dvs2;
    private final int DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS = R.drawable.dvs3;
    private final int DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS = R.drawable.dvs;

    boolean checkBoxFlag = false;
    /**
     * Records and layouts are parallel lists. Entry i of each belongs to the same row, and getView
     * reads both at position i. Any add or remove must therefore touch both lists at the same
     * index.
     */
    private ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
    private ArrayList<ListViewItemLayout> layoutArrayList = new ArrayList<ListViewItemLayout>();

    public boolean isCheckBoxFlag() {
        return checkBoxFlag;
    }

    public void setCheckBoxFlag(boolean checkBoxFlag) {
        this.checkBoxFlag = checkBoxFlag;
    }

    public DeviceListAdapter(Context context){
        mcontest = context;
    }

    /**
     * The caller's list object itself is kept, not a copy, so later adds and removes here also
     * change that list. The layouts are created empty and are only filled in getView.
     */
    public DeviceListAdapter(ArrayList<PribetraDeviceBaseInfo> devList, Context context){
        mcontest = context;
        m_PribetraDeviceBaseInfoList = devList;
        rebuildLayouts();
    }

    /**
     * A fresh list is built so that no layout left from an earlier record list stays behind; the
     * count ends equal to the record count.
     */
    private void rebuildLayouts() {
        layoutArrayList = new ArrayList<ListViewItemLayout>();
        for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
            layoutArrayList.add(new ListViewItemLayout(mcontest));
        }
    }

    public ArrayList<ListViewItemLayout> getLayoutArrayList() {
        return layoutArrayList;
    }

    /**
     * Only the layouts are replaced. The new list must have one entry per record in the same
     * order, or getView will index past one list or mismatch rows.
     */
    public void setLayoutArrayList(ArrayList<ListViewItemLayout> layoutArrayList) {
        this.layoutArrayList = layoutArrayList;
    }

    public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
        return m_PribetraDeviceBaseInfoList;
    }

    /**
     * The layouts are rebuilt here so that the row count from getCount follows the new record
     * list.
     */
    public void setM_PribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList) {
        this.m_PribetraDeviceBaseInfoList = m_PribetraDeviceBaseInfoList;
        rebuildLayouts();
    }

    @Override
    public int getCount() {
        // The row count comes from the layouts, which the other methods keep equal in size to the
        // records.
        return layoutArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    /**
     * Devices are matched by id, and the fields are copied into the existing record, so any other
     * holder of that object sees the new values. The row picks them up on its next getView. Every
     * record with that id is updated. When none matches, the record is appended together with a
     * new empty layout.
     */
    public void updateStatus(PribetraDeviceBaseInfo deviceBaseInfo) {
        boolean contain = false;
        for(int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
            PribetraDeviceBaseInfo sdvrBline = m_PribetraDeviceBaseInfoList.get(i);
            if (sdvrBline.getDeviceId().equals(deviceBaseInfo.getDeviceId())) {
                contain = true;
                sdvrBline.setDeviceName(deviceBaseInfo.getDeviceName());
                sdvrBline.setDevicePort(deviceBaseInfo.getDevicePort());
                sdvrBline.setDeviceType(deviceBaseInfo.getDeviceType());
                sdvrBline.setPassword(deviceBaseInfo.getPassword());
                sdvrBline.setUserID(deviceBaseInfo.getUserID());
                sdvrBline.setState(deviceBaseInfo.getState());
                sdvrBline.setDeviceIP(deviceBaseInfo.getDeviceIP());
            }
        }
        if (!contain) {
            m_PribetraDeviceBaseInfoList.add(deviceBaseInfo);

            ListViewItemLayout item = new ListViewItemLayout(mcontest);

            layoutArrayList.add(item);

            }


    }

    public void updateStatus(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList){
        for(int i=0;i<deviceBaseInfoList.size();i++){
            updateStatus(deviceBaseInfoList.get(i));
        }
    }

    /**
     * Here a device is matched by IP, not by id. Only the first match is removed, at the same
     * index in both lists; the break also stops the loop before the shifted indices could skip an
     * entry.
     */
    public void deleteDeviceBaseInfo(PribetraDeviceBaseInfo deviceBaseInfo){
        for(int i=0;i<m_PribetraDeviceBaseInfoList.size();i++){
            PribetraDeviceBaseInfo bline = m_PribetraDeviceBaseInfoList.get(i);
            if (bline.getDeviceIP().equals(deviceBaseInfo.getDeviceIP())) {
                m_PribetraDeviceBaseInfoList.remove(i);
                layoutArrayList.remove(i);
                break;
            }
        }
    }

    public void deleteDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList){

        for(int i=0;i<deviceBaseInfoList.size();i++){
            PribetraDeviceBaseInfo bline = deviceBaseInfoList.get(i);
            deleteDeviceBaseInfo(bline);
        }
    }

    /**
     * The sorted copy is made before the clear, because the argument may be the adapter's own list
     * (for example from getPribetraDeviceBaseInfoList). Clearing first would empty it. The clear
     * also empties whatever list the constructor was given.
     */
    public void resetAdapter(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList){

        ArrayList<PribetraDeviceBaseInfo> resetList = new ArrayList<>();

        ArrayList<PribetraDeviceBaseInfo> arrangeList = arrangeList(deviceBaseInfoList);

        m_PribetraDeviceBaseInfoList.clear();
        layoutArrayList.clear();
        for (PribetraDeviceBaseInfo info : arrangeList){
            m_PribetraDeviceBaseInfoList.add(info);

            ListViewItemLayout item = new ListViewItemLayout(mcontest);

            layoutArrayList.add(item);

        }
    }




    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListViewItemLayout layout = layoutArrayList.get(i);
        PribetraDeviceBaseInfo info = m_PribetraDeviceBaseInfoList.get(i);
        int type = info.getDeviceType();

        long fullState = info.getState();
        // Only the lower 16 bits choose the icon. For example, a state of 0x00020004 gives a
        // lowState of 4, which picks the unsuffixed drawable of the device's family.
        long lowState = fullState & 0xFFFF;
        long highState = fullState & 0xFFFF0000;

        // According to the device type to set the different device status of the default icon
        switch (type){
            case 1:
                switch ((int)lowState) {
                    case 1:
                        layout.setLeftIcon(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);
                        break;
                    case 2:
                        layout.setLeftIcon(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);
                        break;
                    case 4:
                        layout.setLeftIcon(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);
                        break;
                }
                break;
            case 3:
                switch ((int)lowState) {
                    case 1:
                        layout.setLeftIcon(DEVICE_STATE_OFFLINE_IMAGE_DVS);
                        break;
                    case 2:
                        layout.setLeftIcon(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);
                        break;
                    case 4:
                        layout.setLeftIcon(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);
                        break;
                }
                break;
            case 4:
                switch ((int)lowState) {
                    case 1:
                        layout.setLeftIcon(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);
                        break;
                    case 2:
                        layout.setLeftIcon(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);
                        break;
                    case 4:
                        layout.setLeftIcon(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);
                        break;
                }
                break;
            default:
                break;
        }

            layout.setHeight(85);
            // When the device name is empty, the IP is shown as the title instead.
            if (info.getDeviceName().equals("")) {
                layout.setTitle(info.getDeviceIP());
            }
            else {
                layout.setTitle(info.getDeviceName());
            }

        return  layout;
    }

    /**
     * This is an insertion sort into a new list, in descending order of the low 16 bits of the
     * state. An item goes before the first entry with a smaller value, so equal states keep their
     * input order. Input states 1, 4, 2, 4 build [1], then [4,1], then [4,2,1], then [4,4,2,1].
     * The input list is not changed.
     */
    public ArrayList<PribetraDeviceBaseInfo> arrangeList(ArrayList<PribetraDeviceBaseInfo> list){
        ArrayList<PribetraDeviceBaseInfo> arrangeList = new ArrayList<>();
        for (PribetraDeviceBaseInfo info : list){
            // get the device state
            long fullState = info.getState();
            long state = fullState & 0xFFFF;
            if (arrangeList.size() == 0){
                arrangeList.add(info);
                continue;
            }
            int k = 0;
            for (; k < arrangeList.size(); k++){
                PribetraDeviceBaseInfo existInfo = arrangeList.get(k);
                long fullState_k = existInfo.getState();
                long state_k = fullState_k & 0xFFFF;
                if(state > state_k){
                    break;
                }
            }
            // After the scan, k lies between zero and the list size. When no smaller state was
            // found, k equals the size, and inserting at k appends.
            if (k < 0){
                arrangeList.add(info);
            } else {
                arrangeList.add(k, info);
            }

        }
        return arrangeList;
    }


}
