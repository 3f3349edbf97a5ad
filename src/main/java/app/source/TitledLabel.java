/*
 * BaseField subclass implementing TitledSource whose getTitle returns the public title field, null
 * until assigned.
 */
package app.source;

import base.BaseField;

public final class TitledLabel
    extends BaseField
    implements TitledSource
{
    public String title;


    public TitledLabel()
    {
        super(6);
    }


    @Override
    public final String getTitle()
    {
        return title;
    }
}
