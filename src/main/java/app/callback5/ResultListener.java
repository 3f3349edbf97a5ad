/*
 * Callback interface that receives a non-null LocationProperty through onResult.
 */
package app.callback5;

import org.jetbrains.annotations.NotNull;

import app.building.model.LocationProperty;

public interface ResultListener
{
    void onResult(@NotNull LocationProperty property);
}
