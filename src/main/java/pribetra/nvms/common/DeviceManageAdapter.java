/*
 * Keeps device records together with a prebuilt DeviceItem view for each, and serves those views
 * as list rows. Each time a record is added or merged, its item is filled right away by
 * fillDeviceItem, so getView only returns the stored view. updateStatus merges by device id and
 * reports whether a row was added. updateOnlineDevice first removes records whose id is absent
 * from a new list, then merges that list. resetAdapter replaces everything in sorted order. The
 * methods that change the lists are synchronized on the adapter, and nested calls reenter the same
 * lock.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class DeviceManageAdapter extends BaseAdapter {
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
    private ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
    /**
     * Items are parallel to the records: index i in both is the same row. Every add or remove
     * changes both at the same index.
     */
    private ArrayList<DeviceItem> layoutArrayList = new ArrayList<DeviceItem>();

    public boolean isCheckBoxFlag() {
        return checkBoxFlag;
    }

    public void setCheckBoxFlag(boolean checkBoxFlag) {
        this.checkBoxFlag = checkBoxFlag;
    }

    public DeviceManageAdapter(Context context){
        mcontest = context;
    }

    /**
     * The caller's list is kept as the record list itself. An item is built and filled for each
     * device up front.
     */
    public DeviceManageAdapter(ArrayList<PribetraDeviceBaseInfo> devList, Context context){
        mcontest = context;
        m_PribetraDeviceBaseInfoList = devList;
        for (PribetraDeviceBaseInfo info : devList) {
            DeviceItem item = new DeviceItem(mcontest);
            fillDeviceItem(item, info);
            layoutArrayList.add(item);
        }
    }

    public ArrayList<DeviceItem> getLayoutArrayList() {
        return layoutArrayList;
    }

    public void setLayoutArrayList(ArrayList<DeviceItem> layoutArrayList) {
        this.layoutArrayList = layoutArrayList;
    }

    public ArrayList<PribetraDeviceBaseInfo> getPribetraDeviceBaseInfoList() {
        return m_PribetraDeviceBaseInfoList;
    }

    /**
     * Only the records are replaced; the items stay as they were. The caller must keep the two
     * lists the same size and order, because getCount counts items while other methods index
     * records.
     */
    public void setM_PribetraDeviceBaseInfoList(ArrayList<PribetraDeviceBaseInfo> m_PribetraDeviceBaseInfoList) {
        this.m_PribetraDeviceBaseInfoList = m_PribetraDeviceBaseInfoList;
    }

    @Override
    public int getCount() {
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
     * This returns true only when a new device was appended, which changes the row count. Merging
     * into an existing record refills its item but returns false.
     */
    synchronized public boolean updateStatus(PribetraDeviceBaseInfo deviceBaseInfo) {
        boolean contain = false;
        boolean update = false;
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

                // The row's view is refilled at once, since getView does no drawing of its own.
                fillDeviceItem(layoutArrayList.get(i), deviceBaseInfo);
            }
        }

        if (!contain) {
            m_PribetraDeviceBaseInfoList.add(deviceBaseInfo);

            DeviceItem item = new DeviceItem(mcontest);
            fillDeviceItem(item,deviceBaseInfo);

            layoutArrayList.add(item);
            update = true;
        }
        return update;

    }

    /**
     * This returns true if any device in the list caused an append.
     */
    synchronized public boolean updateStatus(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList) {
        boolean update = false;
        for (int i = 0; i < deviceBaseInfoList.size(); i++) {
            if (updateStatus(deviceBaseInfoList.get(i)))
                update = true;
        }
        return update;
    }

    /**
     * Syncs the rows to the given list of devices. Example: with rows for ids A, B and C and an
     * input of B and D, A and C are removed, B is refreshed and D is appended, so the result is
     * true. It returns true if anything was removed or added.
     */
    synchronized public boolean updateOnlineDevice(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList) {

        // Removal iterates over a snapshot, because removing from the live lists would shift the
        // positions being walked.
        ArrayList<PribetraDeviceBaseInfo> deviceBaseInfos = new ArrayList<>();
        for (int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
            deviceBaseInfos.add(m_PribetraDeviceBaseInfoList.get(i));
        }

        boolean update = false;
        for (int i = 0; i < deviceBaseInfos.size(); i++) {
            boolean exit = false;
            PribetraDeviceBaseInfo info = deviceBaseInfos.get(i);
            for (PribetraDeviceBaseInfo info1 : deviceBaseInfoList){
                if (info.getDeviceId().equals(info1.getDeviceId())) {
                    exit = true;
                }
            }
            if (!exit){
                // The position is looked up again in the live list, since earlier removals may
                // have moved the record. The check for a non-negative result guards against a
                // record that is not found.
                int j = getIndex(info);
                if (j >= 0) {
                    m_PribetraDeviceBaseInfoList.remove(j);
                    layoutArrayList.remove(j);
                    update = true;
                }
            }
        }

        // Devices that remain are refreshed and new ones are appended; any append also sets the
        // result.
        if (updateStatus(deviceBaseInfoList))
            update = true;

        return update;
    }

    /**
     * Unlike the list adapter, devices are matched by id here. Only the first match is removed
     * from both lists.
     */
    synchronized public void deleteDeviceBaseInfo(PribetraDeviceBaseInfo deviceBaseInfo){
        for(int i=0;i<m_PribetraDeviceBaseInfoList.size();i++){
            PribetraDeviceBaseInfo bline = m_PribetraDeviceBaseInfoList.get(i);
            if (bline.getDeviceId().equals(deviceBaseInfo.getDeviceId())) {
                m_PribetraDeviceBaseInfoList.remove(i);
                layoutArrayList.remove(i);
                break;
            }
        }
    }

    synchronized public void deleteDeviceBaseInfo(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList){

        for(int i=0;i<deviceBaseInfoList.size();i++){
            PribetraDeviceBaseInfo bline = deviceBaseInfoList.get(i);
            deleteDeviceBaseInfo(bline);
        }
    }

    /**
     * The list is sorted before the clear, because the argument may be the adapter's own record
     * list. This always returns true, whether the list grew, shrank or stayed the same.
     */
    synchronized public boolean resetAdapter(ArrayList<PribetraDeviceBaseInfo> deviceBaseInfoList){

        ArrayList<PribetraDeviceBaseInfo> resetList = new ArrayList<>();

        ArrayList<PribetraDeviceBaseInfo> arrangeList = arrangeList(deviceBaseInfoList);

        m_PribetraDeviceBaseInfoList.clear();
        layoutArrayList.clear();
        for (PribetraDeviceBaseInfo info : arrangeList){
            m_PribetraDeviceBaseInfoList.add(info);

            DeviceItem item = new DeviceItem(mcontest);
            fillDeviceItem( item, info);
            layoutArrayList.add(item);

        }
        return true;
    }




    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The stored item is returned as the row, already filled; the recycled view is ignored.
        DeviceItem item = layoutArrayList.get(i);

        return  item;
    }

    /**
     * This has the same descending insertion order as the list adapter, keyed on the low 16 bits
     * of the state. Ties keep input order, and the input list is left unchanged.
     */
    synchronized public ArrayList<PribetraDeviceBaseInfo> arrangeList(ArrayList<PribetraDeviceBaseInfo> list){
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
            // A k equal to the size means no entry had a smaller state, so the item goes to the
            // end.
            if (k >= arrangeList.size()){
                k = -1;
            }
            if (k < 0){
                arrangeList.add(info);
            } else {
                arrangeList.add(k, info);
            }

        }
        return arrangeList;
    }

    /**
     * Sets the item's icon from the device type and low state, its height, and its text. This is
     * called for new items and for refreshed ones.
     */
    synchronized  public void fillDeviceItem(DeviceItem item,PribetraDeviceBaseInfo info)
    {
        int type = info.getDeviceType();
        long fullState = info.getState();
        // Only the lower 16 bits choose the icon. For 0x00010001 the low state is 1, which picks
        // the drawable ending in 2 for that type. Other types or states leave the previous icon.
        long lowState = fullState & 0xFFFF;
        long highState = fullState & 0xFFFF0000;
        switch (type){
            case 1:
                switch ((int)lowState) {
                    case 1:
                        item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_CAMERA);
                        break;
                    case 2:
                        item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_CAMERA);
                        break;
                    case 4:
                        item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_CAMERA);
                        break;
                }
                break;
            case 3:
                switch ((int)lowState) {
                    case 1:
                        item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_DVS);
                        break;
                    case 2:
                        item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_DVS);
                        break;
                    case 4:
                        item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_DVS);
                        break;
                }
                break;
            case 4:
                switch ((int)lowState) {
                    case 1:
                        item.setDeivceTypeImg(DEVICE_STATE_OFFLINE_IMAGE_IP_DOEM);
                        break;
                    case 2:
                        item.setDeivceTypeImg(DEVICE_STATE_ONLINE_UNUSABLE_IMAGE_IP_DOEM);
                        break;
                    case 4:
                        item.setDeivceTypeImg(DEVICE_STATE_ONLINE_USABLE_IMAGE_IP_DOEM);
                        break;
                }
                break;
            default:
                break;
        }

        item.setHeight(85);
        // The IP field shows the IP when the name is empty, and the device name otherwise.
        if (info.getDeviceName().equals("")) {
            item.setIP(info.getDeviceIP());
        }
        else {
            item.setIP(info.getDeviceName());
        }
    }


    /**
     * This returns the index of the last record with the same id, or -1 when there is none. It is
     * not synchronized itself, but updateOnlineDevice calls it while holding the adapter lock.
     */
    public int getIndex(PribetraDeviceBaseInfo info){

        boolean contain = false;
        int index = 0;
        for(int i = 0; i < m_PribetraDeviceBaseInfoList.size(); i++) {
            if (m_PribetraDeviceBaseInfoList.get(i).getDeviceId().equals(info.getDeviceId())) {

                contain = true;
                index = i;
            }
        }
        if (!contain)
            index = -1;

        return index;
    }

}
