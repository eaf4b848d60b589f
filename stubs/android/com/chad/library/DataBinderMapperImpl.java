// Stand-in for BaseRecyclerViewAdapterHelper's data-binding mapper, which its served AAR lacks (it holds no layouts).
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
