package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by this name: it hands lookups on to the app's
 * own generated mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calnelor.go.DataBinderMapperImpl());
    }
}
