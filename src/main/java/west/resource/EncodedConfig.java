package west.resource;

import com.yz.common.codec.StringDecoder;

public class EncodedConfig {
	
	public static final String primaryBase = decodeString(
			"");
	public static final String secondaryBase = decodeString(
			"");
	public static final String tertiaryBase = decodeString(
			"");
	public static final String firstPath = decodeString(
			"");
	public static final String secondPath = decodeString(
			"");
	public static final String thirdPath = decodeString(
			"");
	public static final String fourthPath = decodeString(
			"");
	public static final String firstRoutePath = decodeString(
			"");
	public static final String secondRoutePath = decodeString(
			"");
    public static final String fifthPath = decodeString(
            "");
    
    public static final String extraBase = decodeString(
			"");
    
    public static final String idBase = decodeString(
			"");
    
    public static final String extraPath = decodeString(
			"");
    
	public static String decodeString(String s) {
		return StringDecoder.decode(s, "utf8");
	}
}
