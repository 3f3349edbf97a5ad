/*
 * Maps R.layout values to the binding classes that wrap views inflated from those layouts, for the
 * androidx data binding runtime. A static SparseIntArray turns each of 90 R.layout values into a
 * local number from 1 to 90. getDataBinder looks that number up, sends it to one of two switches,
 * checks that the root view's tag is the exact string expected for that layout, and builds the
 * matching binding from the given component and view. getLayoutId goes the other way, from a tag
 * string back to its R.layout value, using the same strings. Layouts absent from the table produce
 * null or 0 here, and collectDependencies returns the other mappers that sit beside this one.
 */
package io.alsavel.admin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import io.alsavel.BR;
import io.alsavel.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding2.DoorItemBinding;
import app.databinding2.UpcomingVisitorBinding;
import app.databinding2.FilterBindingImpl;
import app.databinding2.GaldaLinFragmentBinding;
import app.databinding2.UserDetailBindingImpl;
import app.databinding2.CropImageLayoutBinding;
import app.databinding2.UserDetailBinding2;
import app.databinding2.SingleTextBinding;
import app.databinding2.ActorTypeItemBinding;
import app.databinding2.UsersBinding;
import app.databinding2.VisitorDetailBinding2;
import app.databinding2.UserGroupsOfUserBinding;
import app.databinding2.AccessEventItemBinding;
import app.databinding2.NorriRoBinding;
import app.databinding2.ActorTypeSelectionBinding;
import app.databinding2.NoLocationBinding;
import app.databinding2.EmergencyDoorsBinding;
import app.databinding2.UserListBinding;
import app.databinding2.SelectionImageBinding;
import app.databinding2.DoorNameEditBinding;
import app.databinding2.CustomDateBinding;
import app.databinding2.UserGroupItemBinding;
import app.databinding2.AuditLogBinding2;
import app.databinding2.MeldaNiaBinding;
import app.databinding2.VideoStreamingContentBinding;
import app.databinding2.LocationDetailBinding;
import app.databinding2.RevertPlanBindingImpl;
import app.databinding2.DoorItemBindingImpl;
import app.databinding2.UserDetailBinding3;
import app.databinding2.AuditLogFilterBindingImpl;
import app.databinding2.LocationListDialogBindingImpl;
import app.databinding2.UserDetailBinding4;
import app.databinding2.AccessLogItemBindingImpl;
import app.databinding2.AccessLogBinding2;
import app.databinding2.DoorListItemBindingImpl;
import app.databinding2.UserSelectItemBindingImpl;
import app.databinding2.BadgeListBinding;
import app.databinding2.LocationListBinding;
import app.databinding2.VisitorAccessGroupBindingImpl;
import app.databinding2.FrameBindingImpl;
import app.databinding2.AccessLogFilterBinding2;
import app.databinding2.TextInputBinding;
import app.databinding2.ConstraintItemBinding;
import app.databinding2.CardStatusFilterBinding;
import app.databinding2.PinListBinding2;
import app.databinding2.AccessGroupSettingsBinding;
import app.databinding2.TimeZoneToggleBinding;
import app.databinding2.AccessOverviewListBinding;
import app.databinding2.LocationDetailsBinding;
import app.databinding2.VisitorSelectBinding;
import app.databinding2.CardListBinding2;
import app.databinding2.SelectLocationBinding;
import app.databinding2.VisitorAddressBookBinding;
import app.databinding2.UserEventItemBinding;
import app.databinding2.CardEditBinding2;
import app.databinding2.LocationItemBindingImpl;
import app.databinding2.VisitorItemBindingImpl;
import app.databinding2.CustomAttributesBinding;
import app.databinding2.TenantSelectionBinding;
import app.databinding2.VisitorDetailBindingImpl;
import app.databinding2.TypeSelectItemBindingImpl;
import app.databinding2.UserLocationFormBindingImpl;
import app.databinding2.EventItemBinding;
import app.databinding2.MultiChoiceSpinnerBinding;
import app.databinding2.SelectionItemBinding;
import app.databinding2.PelreZaListBindingImpl;
import app.databinding2.SelectUserGroupBinding2;
import app.databinding2.PeltaLinBinding2;
import app.databinding2.PinSettingsBinding;
import app.databinding2.CardDetailBinding;
import app.databinding2.PinCardBinding;
import app.databinding2.VideoPlayerLandscapeBinding;
import app.databinding2.NorriRoListBinding;
import app.databinding2.SelectVisitorTypeBindingImpl;
import app.databinding2.PeltaLinFilterBinding;
import app.databinding2.AddUserBinding;
import app.databinding2.MatchDetailBinding;
import app.databinding2.CustomAttributeSpinnerBinding;
import app.databinding2.CameraViewBinding;
import app.databinding2.AltaLiaBinding2;
import app.databinding2.UpcomingBeldaDorBinding2;
import app.databinding2.VisitorManagementTabBinding;
import app.databinding2.AddVisitorBindingImpl;
import app.databinding2.CustomAttributesItemBinding;
import app.databinding2.TitleSelectionItemBinding;
import app.databinding2.DoorListBindingImpl;
import app.databinding2.MiraRexBinding2;
import app.databinding2.VisitorSuggestionBinding2;
import app.databinding2.ActivityLogBinding;
import app.databinding2.AccessModesBinding;

/**
 * Keeps no instance state. Every method reads only the static table and the constants, so separate
 * instances give the same results and need no setup. Class initialization fills the table before
 * any method can run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder reads 0 as "not one of these layouts". A constant set to 0 would make its layout
   * unreachable even if a case existed for it.
   */
  private static final int LAYOUT_ACTIVITYUSERDETAIL = 1;

  /**
   * The numbers run without gaps in the order the layouts are listed. Each value must be unique,
   * because two constants with the same value used as case labels in one switch do not compile.
   * getDataBinder picks a switch from the value alone, so the number, not the name, decides which
   * switch must hold a layout's case.
   */
  private static final int LAYOUT_DIALOGFRAGMENTACCESSMODESELECTION = 2;

  private static final int LAYOUT_DIALOGFRAGMENTDOORNAMEUPDATE = 3;

  private static final int LAYOUT_DIALOGREVERTPLANNOTES = 4;

  private static final int LAYOUT_FRAGMENTACCESSLOG = 5;

  private static final int LAYOUT_FRAGMENTACCESSLOGFILTER = 6;

  private static final int LAYOUT_FRAGMENTACCESSOVERVIEW = 7;

  private static final int LAYOUT_FRAGMENTADDCARD = 8;

  private static final int LAYOUT_FRAGMENTADDLOCATION = 9;

  private static final int LAYOUT_FRAGMENTADDPIN = 10;

  private static final int LAYOUT_FRAGMENTADDUSER = 11;

  private static final int LAYOUT_FRAGMENTADDVISITORS = 12;

  private static final int LAYOUT_FRAGMENTADMINACTIVITY = 13;

  private static final int LAYOUT_FRAGMENTADMINFILTER = 14;

  private static final int LAYOUT_FRAGMENTADMINUSER = 15;

  private static final int LAYOUT_FRAGMENTASSIGNLOCATION = 16;

  private static final int LAYOUT_FRAGMENTAUDITLOG = 17;

  private static final int LAYOUT_FRAGMENTAUDITLOGFILTER = 18;

  private static final int LAYOUT_FRAGMENTBADGELIST = 19;

  private static final int LAYOUT_FRAGMENTCARDFILTER = 20;

  private static final int LAYOUT_FRAGMENTCARDLIST = 21;

  private static final int LAYOUT_FRAGMENTCUSTOMATTRIBUTES = 22;

  private static final int LAYOUT_FRAGMENTCUSTOMPLANDOORS = 23;

  private static final int LAYOUT_FRAGMENTCUSTOMROLELIST = 24;

  private static final int LAYOUT_FRAGMENTDOORDETAIL = 25;

  private static final int LAYOUT_FRAGMENTDOORLIST = 26;

  private static final int LAYOUT_FRAGMENTDOORSCHEDULE = 27;

  private static final int LAYOUT_FRAGMENTEDITVISITORDETAIL = 28;

  private static final int LAYOUT_FRAGMENTEMERGENCYDOORS = 29;

  private static final int LAYOUT_FRAGMENTFAVORITEDOORS = 30;

  /**
   * fragment_location_list_dialog and fragment_locations_list are separate layouts with numbers 31
   * and 32, separate tags and separate bindings. Because tags are compared whole, a view from one
   * is never accepted under the other's id.
   */
  private static final int LAYOUT_FRAGMENTLOCATIONLISTDIALOG = 31;

  private static final int LAYOUT_FRAGMENTLOCATIONSLIST = 32;

  private static final int LAYOUT_FRAGMENTPINLIST = 33;

  private static final int LAYOUT_FRAGMENTSELECTLOCATIONLIST = 34;

  private static final int LAYOUT_FRAGMENTSELECTTENANT = 35;

  private static final int LAYOUT_FRAGMENTSELECTUSERGROUPS = 36;

  private static final int LAYOUT_FRAGMENTSELECTVISITORTYPE = 37;

  private static final int LAYOUT_FRAGMENTUPCOMINGFILTER = 38;

  private static final int LAYOUT_FRAGMENTUPCOMINGVISITORS = 39;

  private static final int LAYOUT_FRAGMENTUSERDETAIL = 40;

  private static final int LAYOUT_FRAGMENTUSERGROUPSOFUSER = 41;

  private static final int LAYOUT_FRAGMENTUSERLIST = 42;

  private static final int LAYOUT_FRAGMENTVIDEOSTREAMING = 43;

  private static final int LAYOUT_FRAGMENTVIEWALL = 44;

  private static final int LAYOUT_FRAGMENTVISITORACCESSGROUP = 45;

  private static final int LAYOUT_FRAGMENTVISITORACCESSGROUPOLD = 46;

  private static final int LAYOUT_FRAGMENTVISITORADDRESSBOOK = 47;

  private static final int LAYOUT_FRAGMENTVISITORDETAIL = 48;

  private static final int LAYOUT_FRAGMENTVISITORLOG = 49;

  /**
   * 50 is the last number of the first group: (50 - 1) / 50 = 0. The first switch in getDataBinder
   * must therefore hold a case for every number from 1 to 50.
   */
  private static final int LAYOUT_FRAGMENTVISITORLOGFILTER = 50;

  /**
   * 51 opens the second group: (51 - 1) / 50 = 1. That group spans 51 to 100, so the numbers 51 to
   * 90 used here all land in the second switch.
   */
  private static final int LAYOUT_FRAGMENTVISITORMANAGEMENT = 51;

  private static final int LAYOUT_FRAGMENTVISITORSUGGESTION = 52;

  private static final int LAYOUT_IMAGECROPPREVIEW = 53;

  private static final int LAYOUT_ITEMACCESSLOG = 54;

  private static final int LAYOUT_ITEMACCESSMODE = 55;

  private static final int LAYOUT_ITEMACCESSOVERVIEW = 56;

  private static final int LAYOUT_ITEMACTIVITYLOG = 57;

  /**
   * The activity log divider and header get their own numbers, 58 and 59, apart from the row
   * layout at 57. Each row type is therefore bound through its own case and checked against its
   * own tag.
   */
  private static final int LAYOUT_ITEMACTIVITYLOGDIVIDER = 58;

  private static final int LAYOUT_ITEMACTIVITYLOGHEADER = 59;

  private static final int LAYOUT_ITEMAUDITLOG = 60;

  private static final int LAYOUT_ITEMBADGES = 61;

  private static final int LAYOUT_ITEMBUILDINGACCESSITEM = 62;

  private static final int LAYOUT_ITEMCARDLIST = 63;

  private static final int LAYOUT_ITEMCAROUSELBLOCKLIST = 64;

  private static final int LAYOUT_ITEMCUSTOMATTRIBUTECARD = 65;

  private static final int LAYOUT_ITEMCUSTOMPLANDOOR = 66;

  private static final int LAYOUT_ITEMCUSTOMPLANDOORHEADER = 67;

  private static final int LAYOUT_ITEMCUSTOMROLEPOLICY = 68;

  private static final int LAYOUT_ITEMDATESELECTIONFIELD = 69;

  private static final int LAYOUT_ITEMDOOR = 70;

  private static final int LAYOUT_ITEMFAVORITEDOORS = 71;

  private static final int LAYOUT_ITEMINPUTFIELD = 72;

  private static final int LAYOUT_ITEMLOCATIONLIST = 73;

  private static final int LAYOUT_ITEMLOCATIONLISTDIALOG = 74;

  private static final int LAYOUT_ITEMMULTIPLESELECTFIELD = 75;

  private static final int LAYOUT_ITEMPINLIST = 76;

  private static final int LAYOUT_ITEMSINGLESELECTFIELD = 77;

  private static final int LAYOUT_ITEMTENANTSELECTION = 78;

  private static final int LAYOUT_ITEMUPCOMINGVISITOR = 79;

  private static final int LAYOUT_ITEMUSERGROUP = 80;

  private static final int LAYOUT_ITEMUSERGROUPOFUSER = 81;

  private static final int LAYOUT_ITEMUSERLIST = 82;

  private static final int LAYOUT_ITEMUSERLOCATION = 83;

  private static final int LAYOUT_ITEMUSERS = 84;

  private static final int LAYOUT_ITEMVISITOR = 85;

  private static final int LAYOUT_ITEMVISITORADDRESSBOOK = 86;

  private static final int LAYOUT_ITEMVISITORLOG = 87;

  private static final int LAYOUT_ITEMVISITORTYPE = 88;

  private static final int LAYOUT_LAYOUTLANDSCAPEVIDEOOVERLAY = 89;

  /**
   * 90 is the highest number in use. A new layout numbered 91 to 100 still computes group 1 and
   * needs a case in the second switch. Number 101 computes (101 - 1) / 50 = 2, which has no branch
   * in getDataBinder, so that layout would get null.
   */
  private static final int LAYOUT_LAYOUTPORTRAITVIDEOOVERLAY = 90;

  /**
   * Keyed by R.layout value, with the local number as the value. The initial capacity of 90 equals
   * the number of entries the static block adds, so the backing arrays need not grow. A key that
   * was never put reads back as 0, which getDataBinder treats as unknown.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(90);

  static {
    // Runs once, at class initialization, before getDataBinder can read the table. Each put pairs
    // one R.layout value with its constant. SparseIntArray keeps one value per key, so if two
    // R.layout values were equal, the later put would replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_detail, LAYOUT_ACTIVITYUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_access_mode_selection, LAYOUT_DIALOGFRAGMENTACCESSMODESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_door_name_update, LAYOUT_DIALOGFRAGMENTDOORNAMEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_revert_plan_notes, LAYOUT_DIALOGREVERTPLANNOTES);
    // The order of these puts does not change any lookup. What matters is that each constant with
    // a case in getDataBinder is put here. A constant that is never put can never be returned by
    // the lookup, so its case is never reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_access_log, LAYOUT_FRAGMENTACCESSLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_access_log_filter, LAYOUT_FRAGMENTACCESSLOGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_access_overview, LAYOUT_FRAGMENTACCESSOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_card, LAYOUT_FRAGMENTADDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_location, LAYOUT_FRAGMENTADDLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_pin, LAYOUT_FRAGMENTADDPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_user, LAYOUT_FRAGMENTADDUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_visitors, LAYOUT_FRAGMENTADDVISITORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_admin_activity, LAYOUT_FRAGMENTADMINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_admin_filter, LAYOUT_FRAGMENTADMINFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_admin_user, LAYOUT_FRAGMENTADMINUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assign_location, LAYOUT_FRAGMENTASSIGNLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audit_log, LAYOUT_FRAGMENTAUDITLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audit_log_filter, LAYOUT_FRAGMENTAUDITLOGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_badge_list, LAYOUT_FRAGMENTBADGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_card_filter, LAYOUT_FRAGMENTCARDFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_card_list, LAYOUT_FRAGMENTCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_attributes, LAYOUT_FRAGMENTCUSTOMATTRIBUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_plan_doors, LAYOUT_FRAGMENTCUSTOMPLANDOORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_role_list, LAYOUT_FRAGMENTCUSTOMROLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_door_detail, LAYOUT_FRAGMENTDOORDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_door_list, LAYOUT_FRAGMENTDOORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_door_schedule, LAYOUT_FRAGMENTDOORSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_visitor_detail, LAYOUT_FRAGMENTEDITVISITORDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_emergency_doors, LAYOUT_FRAGMENTEMERGENCYDOORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_doors, LAYOUT_FRAGMENTFAVORITEDOORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_list_dialog, LAYOUT_FRAGMENTLOCATIONLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_locations_list, LAYOUT_FRAGMENTLOCATIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pin_list, LAYOUT_FRAGMENTPINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_location_list, LAYOUT_FRAGMENTSELECTLOCATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_tenant, LAYOUT_FRAGMENTSELECTTENANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_user_groups, LAYOUT_FRAGMENTSELECTUSERGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_visitor_type, LAYOUT_FRAGMENTSELECTVISITORTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upcoming_filter, LAYOUT_FRAGMENTUPCOMINGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upcoming_visitors, LAYOUT_FRAGMENTUPCOMINGVISITORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_detail, LAYOUT_FRAGMENTUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_groups_of_user, LAYOUT_FRAGMENTUSERGROUPSOFUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_list, LAYOUT_FRAGMENTUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_streaming, LAYOUT_FRAGMENTVIDEOSTREAMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_all, LAYOUT_FRAGMENTVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_access_group, LAYOUT_FRAGMENTVISITORACCESSGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_access_group_old, LAYOUT_FRAGMENTVISITORACCESSGROUPOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_address_book, LAYOUT_FRAGMENTVISITORADDRESSBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_detail, LAYOUT_FRAGMENTVISITORDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_log, LAYOUT_FRAGMENTVISITORLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_log_filter, LAYOUT_FRAGMENTVISITORLOGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_management, LAYOUT_FRAGMENTVISITORMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visitor_suggestion, LAYOUT_FRAGMENTVISITORSUGGESTION);
    // image_crop_preview maps to 53, which getDataBinder places in the second switch because (53 -
    // 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_crop_preview, LAYOUT_IMAGECROPPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_access_log, LAYOUT_ITEMACCESSLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_access_mode, LAYOUT_ITEMACCESSMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_access_overview, LAYOUT_ITEMACCESSOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_log, LAYOUT_ITEMACTIVITYLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_log_divider, LAYOUT_ITEMACTIVITYLOGDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_log_header, LAYOUT_ITEMACTIVITYLOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audit_log, LAYOUT_ITEMAUDITLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_badges, LAYOUT_ITEMBADGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_building_access_item, LAYOUT_ITEMBUILDINGACCESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_card_list, LAYOUT_ITEMCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_carousel_blocklist, LAYOUT_ITEMCAROUSELBLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_custom_attribute_card, LAYOUT_ITEMCUSTOMATTRIBUTECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_custom_plan_door, LAYOUT_ITEMCUSTOMPLANDOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_custom_plan_door_header, LAYOUT_ITEMCUSTOMPLANDOORHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_custom_role_policy, LAYOUT_ITEMCUSTOMROLEPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date_selection_field, LAYOUT_ITEMDATESELECTIONFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_door, LAYOUT_ITEMDOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_doors, LAYOUT_ITEMFAVORITEDOORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_input_field, LAYOUT_ITEMINPUTFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_location_list, LAYOUT_ITEMLOCATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_location_list_dialog, LAYOUT_ITEMLOCATIONLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_multiple_select_field, LAYOUT_ITEMMULTIPLESELECTFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pin_list, LAYOUT_ITEMPINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_select_field, LAYOUT_ITEMSINGLESELECTFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tenant_selection, LAYOUT_ITEMTENANTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upcoming_visitor, LAYOUT_ITEMUPCOMINGVISITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_group, LAYOUT_ITEMUSERGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_group_of_user, LAYOUT_ITEMUSERGROUPOFUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_list, LAYOUT_ITEMUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_location, LAYOUT_ITEMUSERLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_users, LAYOUT_ITEMUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_visitor, LAYOUT_ITEMVISITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_visitor_address_book, LAYOUT_ITEMVISITORADDRESSBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_visitor_log, LAYOUT_ITEMVISITORLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_visitor_type, LAYOUT_ITEMVISITORTYPE);
    // The two video overlay layouts are the last entries, 89 and 90. Both compute group 1 and are
    // handled at the end of the second switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_landscape_video_overlay, LAYOUT_LAYOUTLANDSCAPEVIDEOOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_portrait_video_overlay, LAYOUT_LAYOUTPORTRAITVIDEOOVERLAY);
  }

  /**
   * Returns the mappers that the data binding runtime uses next to this one. This mapper answers
   * only for the 90 layouts in its table and returns null or 0 for anything else.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below. Every call builds a new list and new
    // mapper instances, so a caller that changes the list affects only its own copy.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The mapper from the androidx.databinding.library.baseAdapters package, listed so it is
    // consulted next to this module's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This is the mapper for the io.alsavel.core package. Layouts declared there are resolved by
    // that mapper, not by the table in this class.
    result.add(new io.alsavel.core.DataBinderMapperImpl());
    // The list keeps the order of the adds: the base adapters mapper first, then the
    // io.alsavel.core one.
    return result;
  }

  /**
   * Builds the binding for a single-root layout. A known layout whose root view has the expected
   * tag gets a new binding. A known layout with a missing or unexpected tag throws. An unknown
   * layout returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Turns the R.layout value into the local number. A layout not in the table gives 0 and skips
    // to the final return null without reading the view. For example, R.layout.fragment_door_list
    // gives 26.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. Each case below compares it as a whole string with the
      // one written for its layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // The null check runs only for layouts found in the table, so an unknown layout with an
        // untagged view still returns null. A known layout with an untagged view fails here with a
        // RuntimeException before any switch is entered.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in groups of 50
      int group = (localizedLayoutId - 1) / 50;
      // For example, number 26 gives (26 - 1) / 50 = 0 and is handled in this first switch, while
      // 51 gives 1 and goes to the second. Integer division truncates, so 1 to 50 map to 0 and 51
      // to 100 map to 1.
      if(group == 0) {
        // Holds one case for each number from 1 to 50. Every case either returns a binding or
        // throws, and there is no default.
        switch(localizedLayoutId) {
          case  LAYOUT_ACTIVITYUSERDETAIL: {
            // The string literal is the receiver of equals, so a tag of a type other than String
            // simply fails the match and reaches the throw below. It does not fail with a cast
            // error. A null tag was already rejected above.
            if ("layout/activity_user_detail_0".equals(tag)) {
              // Each binding is built from the component passed in and the same view whose tag was
              // just checked. The class need not echo the layout's name: activity_user_detail
              // builds UserDetailBinding2.
              return new UserDetailBinding2(component, view);
            }
            // A tag that does not match means the view was not inflated from the layout that
            // layoutId names. The message includes the received tag so the mismatch can be traced.
            // Every case below follows the same match-or-throw shape.
            throw new IllegalArgumentException("The tag for activity_user_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_DIALOGFRAGMENTACCESSMODESELECTION: {
            if ("layout/dialog_fragment_access_mode_selection_0".equals(tag)) {
              return new AccessModesBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_fragment_access_mode_selection is invalid. Received: " + tag);
          }
          case  LAYOUT_DIALOGFRAGMENTDOORNAMEUPDATE: {
            if ("layout/dialog_fragment_door_name_update_0".equals(tag)) {
              return new DoorNameEditBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_fragment_door_name_update is invalid. Received: " + tag);
          }
          case  LAYOUT_DIALOGREVERTPLANNOTES: {
            if ("layout/dialog_revert_plan_notes_0".equals(tag)) {
              return new RevertPlanBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_revert_plan_notes is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTACCESSLOG: {
            if ("layout/fragment_access_log_0".equals(tag)) {
              return new AccessLogBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_access_log is invalid. Received: " + tag);
          }
          // The match is exact, not a prefix check. The tag for fragment_access_log_filter starts
          // like the one for fragment_access_log but is a different string, so each layout is
          // accepted only under its own number: 6 here, 5 above.
          case  LAYOUT_FRAGMENTACCESSLOGFILTER: {
            if ("layout/fragment_access_log_filter_0".equals(tag)) {
              return new AccessLogFilterBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_access_log_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTACCESSOVERVIEW: {
            if ("layout/fragment_access_overview_0".equals(tag)) {
              return new AccessOverviewListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_access_overview is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADDCARD: {
            if ("layout/fragment_add_card_0".equals(tag)) {
              return new CardEditBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_card is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADDLOCATION: {
            if ("layout/fragment_add_location_0".equals(tag)) {
              return new UserLocationFormBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_location is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADDPIN: {
            if ("layout/fragment_add_pin_0".equals(tag)) {
              return new PinSettingsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_pin is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADDUSER: {
            if ("layout/fragment_add_user_0".equals(tag)) {
              return new AddUserBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_user is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADDVISITORS: {
            if ("layout/fragment_add_visitors_0".equals(tag)) {
              return new AddVisitorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_add_visitors is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADMINACTIVITY: {
            if ("layout/fragment_admin_activity_0".equals(tag)) {
              return new ActivityLogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_admin_activity is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADMINFILTER: {
            if ("layout/fragment_admin_filter_0".equals(tag)) {
              return new FilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_admin_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTADMINUSER: {
            if ("layout/fragment_admin_user_0".equals(tag)) {
              return new UsersBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_admin_user is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTASSIGNLOCATION: {
            if ("layout/fragment_assign_location_0".equals(tag)) {
              return new NoLocationBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_assign_location is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTAUDITLOG: {
            if ("layout/fragment_audit_log_0".equals(tag)) {
              return new AuditLogBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_audit_log is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTAUDITLOGFILTER: {
            if ("layout/fragment_audit_log_filter_0".equals(tag)) {
              return new AuditLogFilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_audit_log_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTBADGELIST: {
            if ("layout/fragment_badge_list_0".equals(tag)) {
              return new BadgeListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_badge_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTCARDFILTER: {
            if ("layout/fragment_card_filter_0".equals(tag)) {
              return new CardStatusFilterBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_card_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTCARDLIST: {
            if ("layout/fragment_card_list_0".equals(tag)) {
              return new CardListBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_card_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTCUSTOMATTRIBUTES: {
            if ("layout/fragment_custom_attributes_0".equals(tag)) {
              return new CustomAttributesBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_custom_attributes is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTCUSTOMPLANDOORS: {
            if ("layout/fragment_custom_plan_doors_0".equals(tag)) {
              return new PelreZaListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_custom_plan_doors is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTCUSTOMROLELIST: {
            if ("layout/fragment_custom_role_list_0".equals(tag)) {
              return new NorriRoListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_custom_role_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTDOORDETAIL: {
            if ("layout/fragment_door_detail_0".equals(tag)) {
              return new AltaLiaBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_door_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTDOORLIST: {
            if ("layout/fragment_door_list_0".equals(tag)) {
              return new DoorListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_door_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTDOORSCHEDULE: {
            if ("layout/fragment_door_schedule_0".equals(tag)) {
              return new GaldaLinFragmentBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_door_schedule is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTEDITVISITORDETAIL: {
            if ("layout/fragment_edit_visitor_detail_0".equals(tag)) {
              return new VisitorDetailBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_edit_visitor_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTEMERGENCYDOORS: {
            if ("layout/fragment_emergency_doors_0".equals(tag)) {
              return new EmergencyDoorsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_emergency_doors is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTFAVORITEDOORS: {
            if ("layout/fragment_favorite_doors_0".equals(tag)) {
              return new MeldaNiaBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_favorite_doors is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTLOCATIONLISTDIALOG: {
            if ("layout/fragment_location_list_dialog_0".equals(tag)) {
              return new LocationListDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_location_list_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTLOCATIONSLIST: {
            if ("layout/fragment_locations_list_0".equals(tag)) {
              return new LocationListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_locations_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTPINLIST: {
            if ("layout/fragment_pin_list_0".equals(tag)) {
              return new PinListBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_pin_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTSELECTLOCATIONLIST: {
            if ("layout/fragment_select_location_list_0".equals(tag)) {
              return new SelectLocationBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_select_location_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTSELECTTENANT: {
            if ("layout/fragment_select_tenant_0".equals(tag)) {
              return new TenantSelectionBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_select_tenant is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTSELECTUSERGROUPS: {
            if ("layout/fragment_select_user_groups_0".equals(tag)) {
              return new SelectUserGroupBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_select_user_groups is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTSELECTVISITORTYPE: {
            if ("layout/fragment_select_visitor_type_0".equals(tag)) {
              return new SelectVisitorTypeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_select_visitor_type is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTUPCOMINGFILTER: {
            if ("layout/fragment_upcoming_filter_0".equals(tag)) {
              return new UpcomingBeldaDorBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_upcoming_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTUPCOMINGVISITORS: {
            if ("layout/fragment_upcoming_visitors_0".equals(tag)) {
              return new MiraRexBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_upcoming_visitors is invalid. Received: " + tag);
          }
          // fragment_user_detail builds UserDetailBindingImpl. This is a different class from the
          // UserDetailBinding2 built for activity_user_detail at 1, the UserDetailBinding4 built
          // for fragment_view_all at 44, and the UserDetailBinding3 built for item_user_location
          // at 83. Editing one of these cases leaves the others' bindings as they are.
          case  LAYOUT_FRAGMENTUSERDETAIL: {
            if ("layout/fragment_user_detail_0".equals(tag)) {
              return new UserDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_user_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTUSERGROUPSOFUSER: {
            if ("layout/fragment_user_groups_of_user_0".equals(tag)) {
              return new UserGroupsOfUserBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_user_groups_of_user is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTUSERLIST: {
            if ("layout/fragment_user_list_0".equals(tag)) {
              return new UserListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_user_list is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVIDEOSTREAMING: {
            if ("layout/fragment_video_streaming_0".equals(tag)) {
              return new VideoStreamingContentBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_video_streaming is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVIEWALL: {
            if ("layout/fragment_view_all_0".equals(tag)) {
              return new UserDetailBinding4(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_view_all is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVISITORACCESSGROUP: {
            if ("layout/fragment_visitor_access_group_0".equals(tag)) {
              return new VisitorAccessGroupBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_access_group is invalid. Received: " + tag);
          }
          // fragment_visitor_access_group_old has its own number, 46, its own tag and its own
          // binding, AccessGroupSettingsBinding. These are separate from
          // fragment_visitor_access_group at 45, so a view from one layout passed with the other's
          // id throws.
          case  LAYOUT_FRAGMENTVISITORACCESSGROUPOLD: {
            if ("layout/fragment_visitor_access_group_old_0".equals(tag)) {
              return new AccessGroupSettingsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_access_group_old is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVISITORADDRESSBOOK: {
            if ("layout/fragment_visitor_address_book_0".equals(tag)) {
              return new VisitorAddressBookBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_address_book is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVISITORDETAIL: {
            if ("layout/fragment_visitor_detail_0".equals(tag)) {
              return new VisitorDetailBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVISITORLOG: {
            if ("layout/fragment_visitor_log_0".equals(tag)) {
              return new PeltaLinBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_log is invalid. Received: " + tag);
          }
          // Number 50 is the last case of the first switch. A layout numbered above 50 must be
          // added to the second switch instead, or it reaches a null return.
          case  LAYOUT_FRAGMENTVISITORLOGFILTER: {
            if ("layout/fragment_visitor_log_filter_0".equals(tag)) {
              return new PeltaLinFilterBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_log_filter is invalid. Received: " + tag);
          }
        }
        // Reached only when the first switch has no case for a number from 1 to 50. Keeping every
        // table value paired with a case keeps a known layout from quietly getting null.
        return null;
      }
      // The second group covers numbers 51 to 100. With 90 as the highest number in use, this
      // switch holds 40 cases.
      if(group == 1) {
        switch(localizedLayoutId) {
          // fragment_visitor_management, number 51, is the first case of the second switch. Its
          // check has the same shape as those in the first switch.
          case  LAYOUT_FRAGMENTVISITORMANAGEMENT: {
            if ("layout/fragment_visitor_management_0".equals(tag)) {
              return new VisitorManagementTabBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_management is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTVISITORSUGGESTION: {
            if ("layout/fragment_visitor_suggestion_0".equals(tag)) {
              return new VisitorSuggestionBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_visitor_suggestion is invalid. Received: " + tag);
          }
          case  LAYOUT_IMAGECROPPREVIEW: {
            if ("layout/image_crop_preview_0".equals(tag)) {
              return new CropImageLayoutBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for image_crop_preview is invalid. Received: " + tag);
          }
          // item_access_log (54) builds AccessEventItemBinding in this switch. fragment_access_log
          // (5) builds AccessLogBinding2 in the first one. A screen layout and its row layout are
          // separate numbers and may fall in different switches.
          case  LAYOUT_ITEMACCESSLOG: {
            if ("layout/item_access_log_0".equals(tag)) {
              return new AccessEventItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_access_log is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMACCESSMODE: {
            if ("layout/item_access_mode_0".equals(tag)) {
              return new SelectionImageBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_access_mode is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMACCESSOVERVIEW: {
            if ("layout/item_access_overview_0".equals(tag)) {
              return new LocationDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_access_overview is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMACTIVITYLOG: {
            if ("layout/item_activity_log_0".equals(tag)) {
              return new AccessLogItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_activity_log is invalid. Received: " + tag);
          }
          // The divider and the header below build FrameBindingImpl and TimeZoneToggleBinding,
          // separate from the AccessLogItemBindingImpl for the row. A caller inflating each row
          // type must pass that type's own layoutId, or the tag check throws.
          case  LAYOUT_ITEMACTIVITYLOGDIVIDER: {
            if ("layout/item_activity_log_divider_0".equals(tag)) {
              return new FrameBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_activity_log_divider is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMACTIVITYLOGHEADER: {
            if ("layout/item_activity_log_header_0".equals(tag)) {
              return new TimeZoneToggleBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_activity_log_header is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMAUDITLOG: {
            if ("layout/item_audit_log_0".equals(tag)) {
              return new UserEventItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_audit_log is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMBADGES: {
            if ("layout/item_badges_0".equals(tag)) {
              return new TypeSelectItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_badges is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMBUILDINGACCESSITEM: {
            if ("layout/item_building_access_item_0".equals(tag)) {
              return new EventItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_building_access_item is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMCARDLIST: {
            if ("layout/item_card_list_0".equals(tag)) {
              return new CardDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_card_list is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMCAROUSELBLOCKLIST: {
            if ("layout/item_carousel_blocklist_0".equals(tag)) {
              return new MatchDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_carousel_blocklist is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMCUSTOMATTRIBUTECARD: {
            if ("layout/item_custom_attribute_card_0".equals(tag)) {
              return new CustomAttributesItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_custom_attribute_card is invalid. Received: " + tag);
          }
          // item_custom_plan_door builds DoorItemBinding, while item_door further down builds
          // DoorItemBindingImpl. Both classes are imported, and each case constructs only the
          // class it names.
          case  LAYOUT_ITEMCUSTOMPLANDOOR: {
            if ("layout/item_custom_plan_door_0".equals(tag)) {
              return new DoorItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_custom_plan_door is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMCUSTOMPLANDOORHEADER: {
            if ("layout/item_custom_plan_door_header_0".equals(tag)) {
              return new SingleTextBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_custom_plan_door_header is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMCUSTOMROLEPOLICY: {
            if ("layout/item_custom_role_policy_0".equals(tag)) {
              return new NorriRoBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_custom_role_policy is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMDATESELECTIONFIELD: {
            if ("layout/item_date_selection_field_0".equals(tag)) {
              return new CustomDateBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_date_selection_field is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMDOOR: {
            if ("layout/item_door_0".equals(tag)) {
              return new DoorItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_door is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMFAVORITEDOORS: {
            if ("layout/item_favorite_doors_0".equals(tag)) {
              return new DoorListItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_favorite_doors is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMINPUTFIELD: {
            if ("layout/item_input_field_0".equals(tag)) {
              // This class is written with its full package name,
              // app.databinding2.CustomAttributeBinding, because it is not among the imports. It
              // resolves the same way an imported name would.
              return new app.databinding2.CustomAttributeBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_input_field is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMLOCATIONLIST: {
            if ("layout/item_location_list_0".equals(tag)) {
              return new LocationDetailsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_location_list is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMLOCATIONLISTDIALOG: {
            if ("layout/item_location_list_dialog_0".equals(tag)) {
              return new LocationItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_location_list_dialog is invalid. Received: " + tag);
          }
          // The multiple-select field builds MultiChoiceSpinnerBinding, and the single-select
          // field at 77 builds CustomAttributeSpinnerBinding. Each field type is bound only
          // through its own case and tag.
          case  LAYOUT_ITEMMULTIPLESELECTFIELD: {
            if ("layout/item_multiple_select_field_0".equals(tag)) {
              return new MultiChoiceSpinnerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_multiple_select_field is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMPINLIST: {
            if ("layout/item_pin_list_0".equals(tag)) {
              return new PinCardBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_pin_list is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMSINGLESELECTFIELD: {
            if ("layout/item_single_select_field_0".equals(tag)) {
              return new CustomAttributeSpinnerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_single_select_field is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMTENANTSELECTION: {
            if ("layout/item_tenant_selection_0".equals(tag)) {
              return new TitleSelectionItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_tenant_selection is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMUPCOMINGVISITOR: {
            if ("layout/item_upcoming_visitor_0".equals(tag)) {
              return new UpcomingVisitorBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_upcoming_visitor is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMUSERGROUP: {
            if ("layout/item_user_group_0".equals(tag)) {
              return new ActorTypeItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_user_group is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMUSERGROUPOFUSER: {
            if ("layout/item_user_group_of_user_0".equals(tag)) {
              return new ActorTypeSelectionBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_user_group_of_user is invalid. Received: " + tag);
          }
          // item_user_list builds UserGroupItemBinding, and item_user_group at 80 builds
          // ActorTypeItemBinding. The case, keyed by number and checked by tag, is what ties each
          // of these layouts to its class.
          case  LAYOUT_ITEMUSERLIST: {
            if ("layout/item_user_list_0".equals(tag)) {
              return new UserGroupItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_user_list is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMUSERLOCATION: {
            if ("layout/item_user_location_0".equals(tag)) {
              return new UserDetailBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for item_user_location is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMUSERS: {
            if ("layout/item_users_0".equals(tag)) {
              return new UserSelectItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_users is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMVISITOR: {
            if ("layout/item_visitor_0".equals(tag)) {
              return new VisitorSelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_visitor is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMVISITORADDRESSBOOK: {
            if ("layout/item_visitor_address_book_0".equals(tag)) {
              return new ConstraintItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_visitor_address_book is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMVISITORLOG: {
            if ("layout/item_visitor_log_0".equals(tag)) {
              return new VisitorItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_visitor_log is invalid. Received: " + tag);
          }
          case  LAYOUT_ITEMVISITORTYPE: {
            if ("layout/item_visitor_type_0".equals(tag)) {
              return new SelectionItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for item_visitor_type is invalid. Received: " + tag);
          }
          // The landscape and portrait overlays build VideoPlayerLandscapeBinding and
          // CameraViewBinding. Each is matched on its own tag, so a view tagged for one layout and
          // passed with the other's id throws.
          case  LAYOUT_LAYOUTLANDSCAPEVIDEOOVERLAY: {
            if ("layout/layout_landscape_video_overlay_0".equals(tag)) {
              return new VideoPlayerLandscapeBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_landscape_video_overlay is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTPORTRAITVIDEOOVERLAY: {
            if ("layout/layout_portrait_video_overlay_0".equals(tag)) {
              return new CameraViewBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_portrait_video_overlay is invalid. Received: " + tag);
          }
        }
        // As in the first switch, this is reached only when a number from 51 to 100 has no case.
        // Numbers 91 to 100 would end here until a case is added for them.
        return null;
      }
    }
    // Reached when layoutId is not in the table, so the lookup gave 0, or when the computed group
    // has no branch, as for numbers 101 to 150, which give 2. Returning null rather than throwing
    // leaves the layout unresolved by this mapper without an error.
    return null;
  }

  /**
   * Lookup for a layout inflated into several root views, which arrive as an array.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // An empty array returns null before the table is read, so views[0] below is never read out of
    // range.
    if(views.length == 0) {
      return null;
    }
    // Uses the same table lookup as the single-view lookup above. Only the first view's tag is
    // examined.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, an untagged first view throws, as it does for a single view. For an
      // unknown layout the views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No branch here builds a binding. Every call that does not throw, for a known layout or an
    // unknown one, returns null.
    return null;
  }

    /**
     * Maps a tag string to its R.layout value. It uses the same strings that getDataBinder checks,
     * so a tag accepted there resolves here to the layoutId that leads back to the same case.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value an unrecognized tag gets below, so callers see one
        // result for both.
        if (tag == null) {
            return 0;
        }
        // A switch on a String compares by equals after hashing, so only an exact tag matches.
        // "layout/item_door_0" returns R.layout.item_door, but "layout/item_door" or any other
        // suffix falls through to 0.
        switch (tag) {
            case "layout/activity_user_detail_0": return R.layout.activity_user_detail;
            case "layout/dialog_fragment_access_mode_selection_0": return R.layout.dialog_fragment_access_mode_selection;
            case "layout/dialog_fragment_door_name_update_0": return R.layout.dialog_fragment_door_name_update;
            case "layout/dialog_revert_plan_notes_0": return R.layout.dialog_revert_plan_notes;
            case "layout/fragment_access_log_0": return R.layout.fragment_access_log;
            case "layout/fragment_access_log_filter_0": return R.layout.fragment_access_log_filter;
            case "layout/fragment_access_overview_0": return R.layout.fragment_access_overview;
            case "layout/fragment_add_card_0": return R.layout.fragment_add_card;
            case "layout/fragment_add_location_0": return R.layout.fragment_add_location;
            case "layout/fragment_add_pin_0": return R.layout.fragment_add_pin;
            case "layout/fragment_add_user_0": return R.layout.fragment_add_user;
            case "layout/fragment_add_visitors_0": return R.layout.fragment_add_visitors;
            case "layout/fragment_admin_activity_0": return R.layout.fragment_admin_activity;
            case "layout/fragment_admin_filter_0": return R.layout.fragment_admin_filter;
            case "layout/fragment_admin_user_0": return R.layout.fragment_admin_user;
            case "layout/fragment_assign_location_0": return R.layout.fragment_assign_location;
            case "layout/fragment_audit_log_0": return R.layout.fragment_audit_log;
            case "layout/fragment_audit_log_filter_0": return R.layout.fragment_audit_log_filter;
            case "layout/fragment_badge_list_0": return R.layout.fragment_badge_list;
            case "layout/fragment_card_filter_0": return R.layout.fragment_card_filter;
            // A round trip for example: "layout/fragment_card_list_0" gives
            // R.layout.fragment_card_list, the table maps that to 21, (21 - 1) / 50 = 0 selects
            // the first switch, and the same tag then passes the check there and builds
            // CardListBinding2.
            case "layout/fragment_card_list_0": return R.layout.fragment_card_list;
            case "layout/fragment_custom_attributes_0": return R.layout.fragment_custom_attributes;
            case "layout/fragment_custom_plan_doors_0": return R.layout.fragment_custom_plan_doors;
            case "layout/fragment_custom_role_list_0": return R.layout.fragment_custom_role_list;
            case "layout/fragment_door_detail_0": return R.layout.fragment_door_detail;
            case "layout/fragment_door_list_0": return R.layout.fragment_door_list;
            case "layout/fragment_door_schedule_0": return R.layout.fragment_door_schedule;
            case "layout/fragment_edit_visitor_detail_0": return R.layout.fragment_edit_visitor_detail;
            case "layout/fragment_emergency_doors_0": return R.layout.fragment_emergency_doors;
            case "layout/fragment_favorite_doors_0": return R.layout.fragment_favorite_doors;
            case "layout/fragment_location_list_dialog_0": return R.layout.fragment_location_list_dialog;
            case "layout/fragment_locations_list_0": return R.layout.fragment_locations_list;
            case "layout/fragment_pin_list_0": return R.layout.fragment_pin_list;
            case "layout/fragment_select_location_list_0": return R.layout.fragment_select_location_list;
            case "layout/fragment_select_tenant_0": return R.layout.fragment_select_tenant;
            case "layout/fragment_select_user_groups_0": return R.layout.fragment_select_user_groups;
            case "layout/fragment_select_visitor_type_0": return R.layout.fragment_select_visitor_type;
            case "layout/fragment_upcoming_filter_0": return R.layout.fragment_upcoming_filter;
            case "layout/fragment_upcoming_visitors_0": return R.layout.fragment_upcoming_visitors;
            case "layout/fragment_user_detail_0": return R.layout.fragment_user_detail;
            case "layout/fragment_user_groups_of_user_0": return R.layout.fragment_user_groups_of_user;
            case "layout/fragment_user_list_0": return R.layout.fragment_user_list;
            case "layout/fragment_video_streaming_0": return R.layout.fragment_video_streaming;
            case "layout/fragment_view_all_0": return R.layout.fragment_view_all;
            case "layout/fragment_visitor_access_group_0": return R.layout.fragment_visitor_access_group;
            case "layout/fragment_visitor_access_group_old_0": return R.layout.fragment_visitor_access_group_old;
            case "layout/fragment_visitor_address_book_0": return R.layout.fragment_visitor_address_book;
            case "layout/fragment_visitor_detail_0": return R.layout.fragment_visitor_detail;
            case "layout/fragment_visitor_log_0": return R.layout.fragment_visitor_log;
            case "layout/fragment_visitor_log_filter_0": return R.layout.fragment_visitor_log_filter;
            // The cases follow the order of the constants. Order has no effect in a String switch,
            // but it keeps the constants, the table and these strings easy to compare when a
            // layout is added to all three.
            case "layout/fragment_visitor_management_0": return R.layout.fragment_visitor_management;
            case "layout/fragment_visitor_suggestion_0": return R.layout.fragment_visitor_suggestion;
            case "layout/image_crop_preview_0": return R.layout.image_crop_preview;
            case "layout/item_access_log_0": return R.layout.item_access_log;
            case "layout/item_access_mode_0": return R.layout.item_access_mode;
            case "layout/item_access_overview_0": return R.layout.item_access_overview;
            case "layout/item_activity_log_0": return R.layout.item_activity_log;
            case "layout/item_activity_log_divider_0": return R.layout.item_activity_log_divider;
            case "layout/item_activity_log_header_0": return R.layout.item_activity_log_header;
            case "layout/item_audit_log_0": return R.layout.item_audit_log;
            case "layout/item_badges_0": return R.layout.item_badges;
            case "layout/item_building_access_item_0": return R.layout.item_building_access_item;
            case "layout/item_card_list_0": return R.layout.item_card_list;
            case "layout/item_carousel_blocklist_0": return R.layout.item_carousel_blocklist;
            case "layout/item_custom_attribute_card_0": return R.layout.item_custom_attribute_card;
            case "layout/item_custom_plan_door_0": return R.layout.item_custom_plan_door;
            case "layout/item_custom_plan_door_header_0": return R.layout.item_custom_plan_door_header;
            case "layout/item_custom_role_policy_0": return R.layout.item_custom_role_policy;
            case "layout/item_date_selection_field_0": return R.layout.item_date_selection_field;
            case "layout/item_door_0": return R.layout.item_door;
            case "layout/item_favorite_doors_0": return R.layout.item_favorite_doors;
            case "layout/item_input_field_0": return R.layout.item_input_field;
            case "layout/item_location_list_0": return R.layout.item_location_list;
            case "layout/item_location_list_dialog_0": return R.layout.item_location_list_dialog;
            case "layout/item_multiple_select_field_0": return R.layout.item_multiple_select_field;
            case "layout/item_pin_list_0": return R.layout.item_pin_list;
            case "layout/item_single_select_field_0": return R.layout.item_single_select_field;
            case "layout/item_tenant_selection_0": return R.layout.item_tenant_selection;
            case "layout/item_upcoming_visitor_0": return R.layout.item_upcoming_visitor;
            case "layout/item_user_group_0": return R.layout.item_user_group;
            case "layout/item_user_group_of_user_0": return R.layout.item_user_group_of_user;
            case "layout/item_user_list_0": return R.layout.item_user_list;
            case "layout/item_user_location_0": return R.layout.item_user_location;
            case "layout/item_users_0": return R.layout.item_users;
            case "layout/item_visitor_0": return R.layout.item_visitor;
            case "layout/item_visitor_address_book_0": return R.layout.item_visitor_address_book;
            case "layout/item_visitor_log_0": return R.layout.item_visitor_log;
            case "layout/item_visitor_type_0": return R.layout.item_visitor_type;
            case "layout/layout_landscape_video_overlay_0": return R.layout.layout_landscape_video_overlay;
            case "layout/layout_portrait_video_overlay_0": return R.layout.layout_portrait_video_overlay;
        }
        // Every tag not listed above gets 0, including tags of layouts that only the mappers from
        // collectDependencies handle.
        return 0;
    }

    /**
     * Gives a name only to BR._all and returns null for every other id, so this mapper supplies no
     * names for any other id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // A single comparison decides the result: equality with BR._all returns the string "_all",
        // and anything else returns null.
        return localId == BR._all ? "_all" : null;
    }
}
