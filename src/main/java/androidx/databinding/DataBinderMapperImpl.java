// Stand-in for the class the data-binding compiler generates for this program: the app-level
// mapper that DataBindingUtil loads by this name. It merges the app's mapper (which brings its
// own dependencies through collectDependencies).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalvero.custom.DataBinderMapperImpl());
  }
}
