package austin.util.common;

/**
 * Accepts the characters one byte can hold in the program's ISO-8859-1 encoding (codes up to 255).
 */
public class SingleByteCharValidator {

    public boolean isValid(char c) {
        return c <= 0xFF;
    }
}
