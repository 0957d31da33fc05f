/*
 * A checked exception whose no-argument form carries a fixed message about an incorrect dictionary
 * path.
 */
package ocr.gui;

public class InvalidArgumentException extends Exception
{
    static final long serialVersionUID = 783234222893L;
    public InvalidArgumentException(String exception)
    {
        super(exception);
    }

    public InvalidArgumentException()
    {
        super("Dictionary Path Not Correct");
    }
}
