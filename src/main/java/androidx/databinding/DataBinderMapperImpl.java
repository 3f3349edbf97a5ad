package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as data binding's compiler writes it: it joins the
 * mappers of the program's three modules (io.alsavel, io.alsavel.admin, io.alsavel.core) and the
 * library's base adapters. The modules are named by package (the runtime appends
 * ".DataBinderMapperImpl"), the way it joins feature modules, and are loaded when a layout is not
 * found in the mappers already added.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("io.alsavel");
        addMapper("io.alsavel.admin");
        addMapper("io.alsavel.core");
    }
}
