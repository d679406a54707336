/*
 * Builds configuration objects, writes each with its ObjecttoString_* converter, reads the XML
 * back with the matching StringtoObject_* converter and compares field by field. schedule and
 * assertSchedule are one pair of fixture and check: the schedule test uses them alone, and the
 * motion detection test embeds the same schedule in an event. The list test also inspects the
 * written XML's nesting before reading it back.
 */
package pribetra.nvms.deviceconfiguimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

/**
 * The schedule, motion-detection and PTZ user-define strings the config screens write must read back unchanged.
 * Plain JUnit: no Android class is involved, and under Robolectric javax.xml is the same JDK DOM.
 */
public class DeviceConfigStringRoundTripTest {

    /**
     * A schedule for device NVR-7, camera 2: Monday with two periods, Saturday for the whole day,
     * and one segment from 1800 to 5400 seconds.
     */
    private static ScheduleTimeParam schedule() {
        ScheduleTimeParam param = new ScheduleTimeParam();
        param.setDeviceId("NVR-7");
        param.setCameraId(2);
        ArrayList<ScheduleWeek> weeks = new ArrayList<ScheduleWeek>();
        // In seconds of the day: 28800 to 43200 is 8:00 to 12:00, and 46800 to 86400 is 13:00 to
        // the end of the day.
        weeks.add(week(1, 8 * 3600, 12 * 3600, 13 * 3600, 86400)); // Monday, two periods, the last ending at 00:00
        weeks.add(week(6, 0, 86400));
        param.setScheduleWeekList(weeks);
        ScheduleTimeSegment segment = new ScheduleTimeSegment();
        segment.setBeginTime(1800);
        segment.setEndTime(5400);
        param.getScheduleTimeSegmentList().add(segment);
        return param;
    }

    /**
     * startEnd is read in pairs, even index start and odd index end: week(6, 0, 86400) gives one
     * period; an odd count throws on the missing end.
     */
    private static ScheduleWeek week(int day, long... startEnd) {
        ScheduleWeek week = new ScheduleWeek();
        week.setWeekDay(day);
        for (int i = 0; i < startEnd.length; i += 2) {
            ScheduleTime time = new ScheduleTime();
            time.setStartTime(startEnd[i]);
            time.setEndTime(startEnd[i + 1]);
            week.getScheduleTimeList().add(time);
        }
        return week;
    }

    /**
     * Checks by index, so the order of weeks and periods must also survive, not only their values.
     */
    private static void assertSchedule(ScheduleTimeParam read) {
        assertEquals("NVR-7", read.getDeviceId());
        assertEquals(2, read.getCameraId());
        assertEquals(2, read.getScheduleWeekList().size());
        ScheduleWeek monday = read.getScheduleWeekList().get(0);
        assertEquals(1, monday.getWeekDay());
        assertEquals(2, monday.getScheduleTimeList().size());
        assertEquals(8 * 3600, monday.getScheduleTimeList().get(0).getStartTime());
        assertEquals(12 * 3600, monday.getScheduleTimeList().get(0).getEndTime());
        assertEquals(13 * 3600, monday.getScheduleTimeList().get(1).getStartTime());
        assertEquals(86400, monday.getScheduleTimeList().get(1).getEndTime());
        ScheduleWeek saturday = read.getScheduleWeekList().get(1);
        assertEquals(6, saturday.getWeekDay());
        assertEquals(0, saturday.getScheduleTimeList().get(0).getStartTime());
        assertEquals(86400, saturday.getScheduleTimeList().get(0).getEndTime());
        assertEquals(1, read.getScheduleTimeSegmentList().size());
        assertEquals(1800, read.getScheduleTimeSegmentList().get(0).getBeginTime());
        assertEquals(5400, read.getScheduleTimeSegmentList().get(0).getEndTime());
    }

    @Test
    public void scheduleStringReadsBack() {
        // The XML is passed only between the two converters, so any field the writer drops or the
        // reader misreads fails here.
        String xml = new ObjecttoString_scheduletimeparam().convert(schedule());
        assertSchedule(new StringtoObject_scheduletimeparam().convert(xml));
    }

    @Test
    public void motionDetectionEventStringReadsBack() {
        MotionDetectionEvent event = new MotionDetectionEvent();
        event.setEventId(3);
        event.setPolicyId(4);
        event.setDeviceId("NVR-7");
        event.setCameraId(2);
        event.setMotionDetectionEnableFlag(true);

        MotionDetectionParam param = new MotionDetectionParam();
        param.setSensitivity(60);
        param.setCheckBlockNum(5);
        param.setAreaMaskFlag(true);
        DetectionArea area = new DetectionArea();
        area.setTopX(10);
        area.setTopY(20);
        area.setWidth(30);
        area.setHigh(40);
        param.setDetectionAreaList(new ArrayList<DetectionArea>());
        param.getDetectionAreaList().add(area);
        event.setMotionDetectionParam(param);
        event.setScheduleTimeParam(schedule());

        // as MotionDetectionAlarmOutActivity: one action per alarm out, flag 1 when ticked
        ArrayList<AlarmOutAction> outs = new ArrayList<AlarmOutAction>();
        // Two alarm outs with ids 1 and 2; only the first is flagged 1, so both flag values are
        // read back.
        for (int i = 0; i < 2; i++) {
            AlarmOutAction out = new AlarmOutAction();
            out.setDeviceId("NVR-7");
            out.setAlarmOutId(i + 1);
            out.setAlarmOutFlag(i == 0 ? 1 : 0);
            outs.add(out);
        }
        event.setAlarmOutActionList(outs);

        // as PadAlarmOutPTZView: camera id and "(type,number)" command
        AlarmPTZAction ptz = new AlarmPTZAction();
        ptz.setDeviceId("NVR-7");
        ptz.setCameraId(1);
        ptz.setPtzOperationCmd("(21,3)");
        // 6 is the character count of "(21,3)".
        ptz.setPtzOperationCmdLen(6);
        event.setAlarmPTZActionList(new ArrayList<AlarmPTZAction>());
        event.getAlarmPTZActionList().add(ptz);

        String xml = new ObjecttoString_motiondetectionevent().convert(event);
        MotionDetectionEvent read = new StringtoObject_motiondetectionevent().convert(xml);

        assertEquals(3, read.getEventId());
        assertEquals(4, read.getPolicyId());
        assertEquals("NVR-7", read.getDeviceId());
        assertEquals(2, read.getCameraId());
        assertTrue(read.getMotionDetectionEnableFlag());
        assertEquals(60, read.getMotionDetectionParam().getSensitivity());
        assertEquals(5, read.getMotionDetectionParam().getCheckBlockNum());
        assertTrue(read.getMotionDetectionParam().getAreaMaskFlag());
        DetectionArea readArea = read.getMotionDetectionParam().getDetectionAreaList().get(0);
        assertEquals(10, readArea.getTopX());
        assertEquals(20, readArea.getTopY());
        assertEquals(30, readArea.getWidth());
        assertEquals(40, readArea.getHigh());
        // The embedded schedule must read back exactly like the one written alone.
        assertSchedule(read.getScheduleTimeParam());
        assertEquals(2, read.getAlarmOutActionList().size());
        assertEquals(1, read.getAlarmOutActionList().get(0).getAlarmOutId());
        assertEquals(1, read.getAlarmOutActionList().get(0).getAlarmOutFlag());
        assertEquals(2, read.getAlarmOutActionList().get(1).getAlarmOutId());
        assertEquals(0, read.getAlarmOutActionList().get(1).getAlarmOutFlag());
        assertEquals(1, read.getAlarmPTZActionList().size());
        AlarmPTZAction readPtz = read.getAlarmPTZActionList().get(0);
        assertEquals(1, readPtz.getCameraId());
        assertEquals("(21,3)", readPtz.getPtzOperationCmd());
        assertEquals(6, readPtz.getPtzOperationCmdLen());
    }

    /**
     * Three items in a fixed order, Enable, Number and Name, so the check below can compare by
     * index.
     */
    private static UserDefineParam userDefineParam(String type, String number, String name) {
        UserDefineParam param = new UserDefineParam();
        param.setParamType(type);
        param.setUserDefineParamItemList(new ArrayList<UserDefineParamItem>());
        String[][] items = { { "Enable", "1" }, { "Number", number }, { "Name", name } };
        for (String[] pair : items) {
            UserDefineParamItem item = new UserDefineParamItem();
            item.setParamItemType(pair[0]);
            item.setParamItemValue(pair[1]);
            param.getUserDefineParamItemList().add(item);
        }
        return param;
    }

    @Test
    public void userDefineParamListReadsBackInOrder() {
        ArrayList<UserDefineParam> presets = new ArrayList<UserDefineParam>();
        presets.add(userDefineParam("Preset", "3", "Gate"));
        // An empty name checks that an empty attribute value reads back as "" rather than being
        // lost.
        presets.add(userDefineParam("Preset", "7", ""));

        String xml = new ObjecttoString_listuserdefineparam().convert(presets);
        DOMForXml dom = new DOMForXml();
        // Root, then the first UserDefineParam, then its first child, which is the item list.
        Tag itemList = dom.createTagTree(dom.getRootNodeFromXmlDoc(dom.getStringStream(xml)))
                .getChildList().get(0).getChildList().get(0);
        assertEquals("UserDefineParamItem", itemList.getChildList().get(0).getTagName()); // not a nested UserDefineParam
        ArrayList<UserDefineParam> read = new StringtoObject_listuserdefineparam().convert(xml);

        assertEquals(2, read.size());
        // Parameters and their items are compared position by position, so any reordering fails.
        for (int i = 0; i < presets.size(); i++) {
            assertEquals("Preset", read.get(i).getParamType());
            ArrayList<UserDefineParamItem> items = read.get(i).getUserDefineParamItemList();
            assertEquals(3, items.size());
            for (int j = 0; j < 3; j++) {
                UserDefineParamItem written = presets.get(i).getUserDefineParamItemList().get(j);
                assertEquals(written.getParamItemType(), items.get(j).getParamItemType());
                assertEquals(written.getParamItemValue(), items.get(j).getParamItemValue());
            }
        }
        // a device without presets sends an empty value
        assertTrue(new StringtoObject_listuserdefineparam().convert("").isEmpty());
    }
}
