// Stand-in for android-lockpattern's (haibison.android.lockpattern) util.InvalidEncrypterException: the encrypter class cannot be used.
package haibison.android.lockpattern.util;

public class InvalidEncrypterException extends RuntimeException {
}
