package io.alsavel.core.widget.swipeListComponent.util;

public enum Attributes$Mode {
   Single,
   Multiple
}
