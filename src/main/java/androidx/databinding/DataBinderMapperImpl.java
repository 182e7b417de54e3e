package androidx.databinding;

/**
 * The app-wide mapper DataBindingUtil instantiates. It merges the mapper of every module with data
 * binding layouts; here that is only ai.evtalix.msdk.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ai.evtalix.msdk.DataBinderMapperImpl());
  }
}
