package app.binding.adapters

import addcard.CardFragment
import selectlocation.ui2.LocationFragment
import app.pin.ui.PinFragment
import io.alsavel.admin.addUser.AddUserFragment
import app.cards.filter.CardFilterFragment
import app.cards.dialog.CardListFragment
import userfilter.FilterFragment
import app.location3.LocationListFragment
import pinlist.PinListFragment
import io.alsavel.admin.userDetail.UserDetailFragment
import userlist.UserFragment
import app.doorlist.DoorListFragment
import emergency.EmergencyFragment
import app.altalia.AltaLiaFragment
import visitorlogfilter.PeltaLinFilterFragment
import accesslog3.AccessLogFilterFragment
import auditlog.AuditLogFilterFragment
import app.accesslog.ui.AccessLogFragment
import app.observer.AuditLogFragment
import app.observers.PeltaLinFragment
import door.schedule.GaldaLinFragment

import java.util.HashMap

/**
 * Maps the simple class names of screens to their display titles.
 * A shared instance is created lazily on first access.
 */
class ScreenRegistry {

    /**
     * Keys are simple class names without the package, so two screens with the same simple name
     * share one key and the later put replaces the earlier title.
     */
    @JvmField
    val titles: HashMap<String, String>? = HashMap<String, String>().apply {
        // Order matters only for duplicate keys, where the last entry wins; CardFragment is stored
        // under the key "CardFragment".
        putByClassName(CardFragment::class.java, "Add Card")
        putByClassName(LocationFragment::class.java, "Add Location")
        putByClassName(PinFragment::class.java, "Add PIN")
        putByClassName(AddUserFragment::class.java, "Add User")
        putByClassName(CardFilterFragment::class.java, "Card Filter")
        putByClassName(CardListFragment::class.java, "Card List")
        putByClassName(FilterFragment::class.java, "Users Filter")
        putByClassName(LocationListFragment::class.java, "Location List")
        putByClassName(PinListFragment::class.java, "PIN List")
        putByClassName(UserDetailFragment::class.java, "User Details")
        putByClassName(UserFragment::class.java, "User List")
        putByClassName(DoorListFragment::class.java, "Admin Door Control Center")
        putByClassName(EmergencyFragment::class.java, "Admin Door Emergency Control Ceneter")
        putByClassName(AltaLiaFragment::class.java, "Admin Door Detail")
        putByClassName(PeltaLinFilterFragment::class.java, "Visitor Log Filter")
        putByClassName(AccessLogFilterFragment::class.java, "Access Log Filter")
        putByClassName(AuditLogFilterFragment::class.java, "Audit Log Filter")
        putByClassName(AccessLogFragment::class.java, "Access Log")
        putByClassName(AuditLogFragment::class.java, "Audit Log")
        putByClassName(PeltaLinFragment::class.java, "Visitor Log")
        putByClassName(GaldaLinFragment::class.java, "Door Schedule")
    }

    /**
     * Retrieves the display title for a given screen key.
     * @param screenKey The simple class name of the screen.
     * @return The corresponding title string, or null if not found.
     */
    fun getTitle(screenKey: String): String? {
        // Lookup is exact and case-sensitive; an unknown key or a null map both give null.
        return titles?.get(screenKey)
    }

    companion object {

        /**
         * Lazily creates the shared [ScreenRegistry] instance on first access.
         */
        @JvmField
        val lazyInstance: Lazy<ScreenRegistry> = lazy(ScreenRegistryInitializer)

        /**
         * Every read goes through the lazy holder, so the map is built on first access and reused
         * afterwards.
         */
        val instance: ScreenRegistry
            get() = lazyInstance.value
    }

    /**
     * Passed to lazy as the initializer; it runs at most once per lazy holder.
     */
    object ScreenRegistryInitializer : Function0<ScreenRegistry> {

        override fun invoke(): ScreenRegistry {
            return ScreenRegistry()
        }
    }
}

/**
 * Adds a string representation of screen class name to the titles then returns the previously associated value with the key.
 * @param screenClass The screen class whose simple name is used as the key.
 * @param title The title of the screen.
 * */
fun HashMap<String, String>.putByClassName(screenClass: Class<*>, title: String) = put(screenClass.simpleName, title)
