package app.util;

public class StringUtils {
    /**
     * Returns {@code true} if the given string is either null, an empty string, or
     * consists only of white space characters.
     *
     * @param string a string reference to check
     *
     * @return {@code true} if the string is null, empty or blank
     */
    public static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }
        // trim() strips only characters up to U+0020, so a string of spaces, tabs and newlines
        // counts as blank but a non-breaking space does not.
        return string.trim().isEmpty();
    }
}
