package com.sw.basiclib;

import androidx.databinding.DataBinderMapper;

/**
 * The library's own mapper: it holds no binding layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
