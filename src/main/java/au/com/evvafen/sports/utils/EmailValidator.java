package au.com.evvafen.sports.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address: a local part, "@", and a domain with at least one dot.
 * Callers check for null and empty first.
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    public boolean validate(String email) {
        return EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
