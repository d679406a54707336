/*
 * Maps a numeric protocol type to a converter, building a new instance on each call.
 */
package pribetra.nvms.mpldcp;

public class MPLDCPConverterFactory
{
    /**
     * Equals 1, the value the switch maps to the device config converter, though the switch
     * matches the literal rather than this constant.
     */
    public final static int MPLDCPParser = 1;
    
    public static IMPLDCPConverter create(int type) {
        IMPLDCPConverter result = null;
        // Types 1 through 6 each map to one converter, and any other value, such as 0 or 7, throws
        // IllegalArgumentException, so null is never returned.
        switch (type) {
            case 1:
                result = new MPLDCPDeviceConfigConverter();
                break;
            case 2:
                result = new MPLDCPDeviceSearchConverter();
                break;
            case 3:
                result = new MPLDCPDeviceOnlineManagerConverter();
                break;
            case 4:
                result = new MPLDCPSystemEvConverter();
                break;
            case 5:
                result = new MPLDCPNVRDeviceManagerConverter();
                break;
	    	case 6:
				result = new MPLDCPRecordQueryConverter();
		    	break;
            default:
                throw new IllegalArgumentException("protocelType值不合法");
        }
        return result;
    }
}
