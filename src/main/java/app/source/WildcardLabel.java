/*
 * BaseField subclass implementing LabeledSource whose getLabel returns the public value field,
 * initially the string "*".
 */
package app.source;

import base.BaseField;

public final class WildcardLabel
    extends BaseField
    implements LabeledSource
{
    public String value = "*";


    public WildcardLabel()
    {
        super(6);
    }


    @Override
    public final String getLabel()
    {
        return value;
    }
}
