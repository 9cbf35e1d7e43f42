// Stand-in for the mapper the data binding compiler would generate for the adapters library, since
// that compiler doesn't run here. The library has no layouts, so it keeps DataBinderMapper's answers
// for a mapper that knows none: no binding, layout id 0, no BR name.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
