/*
 * Checks two helpers of the MQ operations: parseOptions, which turns option text into an int, and
 * the hex conversion of message ids.
 */
package welvelix.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import austin.error.AustinException;

import com.ibm.mq.MQC;

import org.junit.Test;

/**
 * The option texts and message ids of the MQ operations.
 */
public class TrigoMQTest
{
    @Test
    public void optionsAreNamesOrNumbersAndEmptyMeansTheDefault()
    {
        // Named and numeric parts mix, and both "|" and "+" (with spaces) separate them.
        assertEquals(MQC.MQOO_OUTPUT | MQC.MQOO_FAIL_IF_QUIESCING, TrigoMQ.parseOptions("MQOO_OUTPUT|8192", 0));
        assertEquals(MQC.MQGMO_WAIT | MQC.MQGMO_NO_SYNCPOINT, TrigoMQ.parseOptions("MQGMO_WAIT + MQGMO_NO_SYNCPOINT", 0));
        // Blank text yields the default passed as the second argument.
        assertEquals(TrigoMQ.DEFAULT_PUT_OPTIONS, TrigoMQ.parseOptions(" ", TrigoMQ.DEFAULT_PUT_OPTIONS));
        try {
            // An unknown name throws, and the message quotes that part and the whole text.
            TrigoMQ.parseOptions("MQOO_OUTPUT|MQOO_FLY", 0);
            fail("unknown option");
        } catch (AustinException e) {
            assertEquals("Unknown MQ option 'MQOO_FLY' in 'MQOO_OUTPUT|MQOO_FLY'", e.getMessage());
        }
    }

    @Test
    public void messageIdsAreHexOfTwentyFourBytes()
    {
        // Two bytes are padded with zeros to 24, and toHex writes upper case: 48 digits.
        assertEquals("0A0B" + "00".repeat(22), TrigoMQ.toHex(TrigoMQ.fromHex("0a0b")));
        try {
            // Hex of odd length is not a message id.
            TrigoMQ.fromHex("abc");
            fail("odd length");
        } catch (AustinException e) {
            assertEquals("Not a message id: abc", e.getMessage());
        }
    }
}
