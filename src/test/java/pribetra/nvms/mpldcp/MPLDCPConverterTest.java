/*
 * Passes each MPLDCP message family through MPLDCPConverter. The families are device config,
 * device search, NVR device list and record query. Requests are written with convert(object), then
 * either parsed back with convert(String) or inspected as a Tag tree built by DOMForXml; replies
 * are given as literal XML strings, just as a device would send them. The shared login carries a
 * password with a quote, angle brackets and an ampersand, so attribute escaping is exercised in
 * every request that uses it. Tests share no state and can run in any order.
 */
package pribetra.nvms.mpldcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;
import pribetra.nvr.playback.RecordTimeSegment;
import pribetra.nvr.playback.TimeStruct;

/**
 * Each MPLDCP message the app sends or parses keeps its content through MPLDCPConverter, the way the app calls it:
 * requests are written with convert(MPLDCProtocol), replies (without their own XML declaration) read with convert(String).
 * Plain JUnit: no Android class is reached, and under Robolectric javax.xml is the same JDK DOM and Transformer.
 */
public class MPLDCPConverterTest {

    /**
     * The password holds XML-special characters, so it only survives if attributes are escaped on
     * writing and unescaped on reading.
     */
    private static PribetraDeviceInfo login(String deviceId) {
        PribetraDeviceInfo info = new PribetraDeviceInfo();
        info.setUserName("admin");
        info.setUserPassword("pa\"ss<&>");
        info.setDeviceIp("127.0.0.1");
        info.setDevicePort(30001);
        info.setDeviceID(deviceId);
        return info;
    }

    /** The request as the library reads it: the element under MPLDCProtocol and its DeviceInfoEx. */
    private static Tag body(String xml, String protocolType) {
        // Requests must come out without an XML declaration; the XML text itself serves as the
        // failure message.
        assertFalse(xml, xml.startsWith("<?xml"));
        DOMForXml dom = new DOMForXml();
        // The root element must be MPLDCProtocol and carry the expected ProtocolType; its first
        // child, the message element, is returned.
        Tag root = dom.createTagTree(dom.getRootNodeFromXmlDoc(dom.getStringStream(xml)));
        assertEquals("MPLDCProtocol", root.getTagName());
        assertEquals(protocolType, root.getAttribute("ProtocolType"));
        return root.getFirstChild();
    }

    private static void assertLogin(Tag deviceInfoEx, String deviceId) {
        assertEquals("DeviceInfoEx", deviceInfoEx.getTagName());
        assertEquals("admin", deviceInfoEx.getAttribute("User"));
        assertEquals("pa\"ss<&>", deviceInfoEx.getAttribute("Password"));
        assertEquals("127.0.0.1", deviceInfoEx.getAttribute("IP"));
        // The int port is written as text, so 30001 must read back as "30001".
        assertEquals("30001", deviceInfoEx.getAttribute("Port"));
        assertEquals(deviceId, deviceInfoEx.getAttribute("DeviceID"));
    }

    @Test
    public void deviceConfigGetRequestAndReplyWithItemsAndValueLists() {
        MPLDCPDeviceConfig get = new MPLDCPDeviceConfig();
        get.setDevcieConfigID("DeviceConfig_DeviceTime");
        get.setDeviceinfo(login("D001"));
        get.setOperateType(1);
        // Values given as integers come back as strings after parsing, so 2013 reads as "2013".
        get.addConfigItem("ID_DeviceTime", 0, Arrays.asList(2013, 5, 3, 12, 30, 0));
        String request = MPLDCPConverter.convert(get);
        Tag body = body(request, "1");
        assertEquals("MPLDCPDeviceConfig", body.getTagName());
        assertEquals("1", body.getAttribute("OperateType"));
        assertEquals("DeviceConfig_DeviceTime", body.getAttribute("DeviceConfigID"));
        // DeviceInfoEx is the first child of the message element.
        assertLogin(body.getChildList().get(0), "D001");
        // The request is parsed back with the same converter, checking that it reads its own
        // output.
        MPLDCPDeviceConfig read = (MPLDCPDeviceConfig) MPLDCPConverter.convert(request);
        assertEquals(1, read.getOperateType());
        assertEquals("DeviceConfig_DeviceTime", read.getDevcieConfigID());
        assertEquals(Arrays.asList("2013", "5", "3", "12", "30", "0"), read.getValueList("ID_DeviceTime"));

        MPLDCPDeviceConfig reply = new MPLDCPDeviceConfig();
        reply.setDevcieConfigID("DeviceConfig_Motion");
        // A failure code and an error key must travel with the reply.
        reply.setResult(-513);
        reply.setErrorDescription("TK_NoteParameterNotConfigured");
        reply.addConfigItem("ID_Channel_Num", "2");
        // The value list holds one entry with ",:," separators and one empty string; both must
        // come back unchanged, including the empty entry at the end.
        reply.addConfigItem("ID_Channel_Name_1", "Gate", new String[] {"main,:,:1080P,:,:25,:,:4096,:,:H264", ""});
        String escaped = "&lt;MotionDetectionEvent Name=&quot;a &amp; b&quot;/&gt;"; // already escaped by the screen
        // The value is already escaped text, so it must be escaped once more when written and
        // unescaped once when read, giving back the same string rather than decoded markup.
        reply.addConfigItem("ID_Motion_Detection_Area", escaped);
        MPLDCPDeviceConfig back = (MPLDCPDeviceConfig) MPLDCPConverter.convert(MPLDCPConverter.convert(reply));
        // ProtocolType was never set on the reply, so 1 comes from the device-config message
        // itself.
        assertEquals(1, back.getProtocolType());
        assertEquals(-513, back.getResult());
        assertEquals("TK_NoteParameterNotConfigured", back.getErrorDescription());
        // Three items: the channel count, the channel name and the motion area.
        assertEquals(3, back.getConfigItemList().size());
        assertEquals("2", back.getConfigItemValue("ID_Channel_Num"));
        // An item added with only a value has an empty value list.
        assertEquals(0, back.getValueList("ID_Channel_Num").size());
        assertEquals("Gate", back.getConfigItemValue("ID_Channel_Name_1"));
        assertEquals(Arrays.asList("main,:,:1080P,:,:25,:,:4096,:,:H264", ""), back.getValueList("ID_Channel_Name_1"));
        assertEquals(escaped, back.getConfigItemValue("ID_Motion_Detection_Area"));
    }

    @Test
    public void deviceSearchKeepsItsListsAsDeviceManagerDatasStorageFileStoresThem() {
        MPLDCPDeviceSearch search = new MPLDCPDeviceSearch();
        search.setOperateType(1);
        search.setSearchType(2);
        search.setSearchPercent(50);
        DeviceSearchParam range = new DeviceSearchParam();
        range.setDeviceIPBegin("192.168.1.1");
        range.setDeviceIPEnd("192.168.1.254");
        range.setSearchDevicePort(36000);
        // The search range is added straight into the list returned by the getter.
        search.getDeviceSearchParamList().add(range);
        UserParam user = new UserParam();
        user.setUserName("admin");
        // Angle brackets in the search user's password must survive escaping as well.
        user.setPassword("<1234>");
        search.addUser(user);
        PribetraDeviceBaseInfo device = new PribetraDeviceBaseInfo();
        device.setDeviceId("D002");
        device.setDeviceIP("192.168.1.21");
        device.setDeviceName("Lobby");
        device.setUserID("admin");
        device.setPassword("1234");
        device.setState(4);
        device.setDevicePort(36000);
        device.setDeviceType(3);
        search.addDeviceBaseInfo(device);

        // Written and read back in one step; no XML is inspected for the search.
        MPLDCPDeviceSearch back = (MPLDCPDeviceSearch) MPLDCPConverter.convert(MPLDCPConverter.convert(search));
        // Search messages come back with ProtocolType 2 even though it was never set.
        assertEquals(2, back.getProtocolType());
        assertEquals(1, back.getOperateType());
        assertEquals(2, back.getSearchType());
        assertEquals(50, back.getSearchPercent());
        assertEquals("192.168.1.254", back.getDeviceSearchParamList().get(0).getDeviceIPEnd());
        assertEquals(36000, back.getDeviceSearchParamList().get(0).getSearchDevicePort());
        assertEquals("<1234>", back.getUserParamList().get(0).getPassword());
        // The device is compared with PribetraDeviceBaseInfo's equals rather than field by field.
        assertEquals(device, back.getDeviceBaseInfoList().get(0));
    }

    @Test
    public void nvrDeviceManagerRequestCarriesTheNvrLoginAndTheReplyItsDevices() {
        MPLDCPNVRDeviceManager request = new MPLDCPNVRDeviceManager();
        request.setProtocolType(5); // as NVRDeviceManager.getDevices
        request.setOperateType(1);
        // A null device id must go out as an empty DeviceID attribute.
        request.setDeviceinfo(login(null));
        Tag body = body(MPLDCPConverter.convert(request), "5");
        assertEquals("MPLDCPNVRDeviceManager", body.getTagName());
        assertEquals("1", body.getAttribute("OperateType"));
        assertLogin(body.getChildList().get(0), "");

        // The reply is literal XML with an escaped ampersand in the name, a numeric Status and two
        // Camera elements, the second of them unnamed.
        MPLDCPNVRDeviceManager reply = (MPLDCPNVRDeviceManager) MPLDCPConverter.convert(
                "<MPLDCProtocol ProtocolType=\"5\"><MPLDCPNVRDeviceManager OperateType=\"1\" ReturnValue=\"0\">\n"
                + "<DeviceBaseInfo IP=\"192.168.1.21\" DeviceName=\"Gate &amp; Hall\" UserName=\"admin\" Password=\"admin\""
                + " Status=\"65540\" DeviceId=\"D001\" DevicePort=\"30001\" DeviceType=\"3\" CameraNum=\"2\">"
                + "<Camera Name=\"Front\"/><Camera Name=\"\"/></DeviceBaseInfo>\n</MPLDCPNVRDeviceManager></MPLDCProtocol>");
        assertEquals(0, reply.getReturnValue());
        PribetraDeviceBaseInfo device = reply.getDeviceStatusList().get(0);
        // "&amp;" is decoded to "&" in the device name.
        assertEquals("Gate & Hall", device.getDeviceName());
        // Status 65540 is 0x10004, so only its low 16 bits, 4, are checked.
        assertEquals(4, device.getState() & 0xFFFF);
        assertEquals(3, device.getDeviceType());
        assertEquals(2, device.getCameraNum());
        // An empty Name attribute gives an empty string that keeps its place in the list.
        assertEquals(Arrays.asList("Front", ""), device.getCameraNameList());
    }

    /**
     * Sets only year, month, day and hour; the other fields keep whatever TimeStruct starts with.
     */
    private static TimeStruct time(int year, int month, int day, int hour) {
        TimeStruct time = new TimeStruct();
        time.setYear(year);
        time.setMonth(month);
        time.setDay(day);
        time.setHour(hour);
        return time;
    }

    @Test
    public void recordQueryRequestAndTheDateAndSegmentReplies() {
        RecordQueryCondition condition = new RecordQueryCondition();
        condition.setDeviceId("D001");
        condition.setCameraId(2);
        condition.setRecordBeginTime(time(2013, 5, 1, 0));
        condition.setRecordEndTime(time(2013, 5, 31, 23));
        MPLDCPRecordQuery request = new MPLDCPRecordQuery();
        request.setProtocolType(6); // as RecordQuery.queryRecordDate
        request.setOperateType(2);
        request.setDeviceinfo(login(null));
        request.setRecordQueryCondition(condition);
        Tag body = body(MPLDCPConverter.convert(request), "6");
        assertEquals("2", body.getAttribute("OperateType"));
        assertLogin(body.getChildList().get(0), "");
        // The condition is the second child, after DeviceInfoEx; its second child is the end time,
        // hence Day 31.
        Tag conditionTag = body.getChildList().get(1);
        assertEquals("D001", conditionTag.getAttribute("DeviceId"));
        assertEquals("2", conditionTag.getAttribute("CameraId"));
        assertEquals("31", conditionTag.getChildList().get(1).getAttribute("Day"));

        MPLDCPRecordQuery dates = (MPLDCPRecordQuery) MPLDCPConverter.convert(
                "<MPLDCProtocol ProtocolType=\"6\"><MPLDCPRecordQuery OperateType=\"2\" ReturnValue=\"0\"><RecordDateList>"
                + "<RecordDate Date=\"2013-05-03\"/><RecordDate Date=\"2013-05-17\"/></RecordDateList></MPLDCPRecordQuery></MPLDCProtocol>");
        // Each RecordDate's Date attribute is kept as the string given, in document order.
        assertEquals(Arrays.asList("2013-05-03", "2013-05-17"), dates.getRecordDateList());

        // Attributes shared by both time structs; only Hour differs, 0 for the begin time and 1
        // for the end.
        String struct = " TimeZone=\"0\" DaylightSavingTime=\"0\" Year=\"2013\" Month=\"5\" Day=\"3\" DayOfWeek=\"5\" Minute=\"0\""
                + " Second=\"0\" Milliseconds=\"0\"";
        MPLDCPRecordQuery segments = (MPLDCPRecordQuery) MPLDCPConverter.convert(
                "<MPLDCProtocol ProtocolType=\"6\"><MPLDCPRecordQuery OperateType=\"1\" ReturnValue=\"0\"><RecordQueryResultList>"
                + "<RecordQueryResult DeviceID=\"D001\" DeviceIP=\"192.168.1.21\" CameraID=\"2\"><RecordTimeSegmentList>"
                + "<RecordTimeSegment RecordBeginTime=\"1367539200\" RecordEndTime=\"1367542800\" RecordLock=\"true\""
                + " RecordAlarm=\"false\" RecordDataLen=\"104857600\"><BeginTimeStruct Hour=\"0\"" + struct + "/>"
                + "<EndTimeStruct Hour=\"1\"" + struct + "/></RecordTimeSegment></RecordTimeSegmentList></RecordQueryResult>"
                + "</RecordQueryResultList></MPLDCPRecordQuery></MPLDCProtocol>");
        RecordQueryResult result = segments.getRecordQueryResultList().get(0);
        assertEquals("D001", result.getDeviceID());
        assertEquals(2, result.getCameraID());
        RecordTimeSegment segment = result.getTimeSegmentList().get(0);
        // Times are read as the long seconds given, with no conversion.
        assertEquals(1367542800L, segment.getEndTime());
        // The text "true" of RecordLock is read as a boolean.
        assertEquals(true, segment.isLock());
        // RecordDataLen is read as a long.
        assertEquals(104857600L, segment.getRecordDataLength());
        assertEquals(3, segment.getRecordBeginTime().getDay());
        assertEquals(1, segment.getRecordEndTime().getHour());
    }
}
