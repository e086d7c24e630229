package com.sydedex.mapapi.poisearch;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Fills in the descriptors and field accessor tables of SearchPoiInGeoObjectProtoBuf once its
 * file descriptor (poiingeo.proto) has been built. Message order is that of the file:
 * SearchPoiInGeoObjectRequest, SearchPoiInGeoObjectResponse, SearchResult.
 */
final class DescriptorAssigner2 implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        SearchPoiInGeoObjectProtoBuf.descriptor = root;
        SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_descriptor = root.getMessageTypes().get(0);
        SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectRequest_descriptor,
                new String[]{"Common", "SpatialXml"},
                SearchPoiInGeoObjectProtoBuf.SearchPoiInGeoObjectRequest.class,
                SearchPoiInGeoObjectProtoBuf.SearchPoiInGeoObjectRequest.Builder.class);
        SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_descriptor = root.getMessageTypes().get(1);
        SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                SearchPoiInGeoObjectProtoBuf.internal_static_SearchPoiInGeoObjectResponse_descriptor,
                new String[]{"Searchtime", "Cache", "Count", "Record", "Bounds", "Total", "Cenpoi", "SearchResult",
                        "Spellcorrect"},
                SearchPoiInGeoObjectProtoBuf.SearchPoiInGeoObjectResponse.class,
                SearchPoiInGeoObjectProtoBuf.SearchPoiInGeoObjectResponse.Builder.class);
        SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_descriptor = root.getMessageTypes().get(2);
        SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                SearchPoiInGeoObjectProtoBuf.internal_static_SearchResult_descriptor,
                new String[]{"Poi"},
                SearchPoiInGeoObjectProtoBuf.SearchResult.class,
                SearchPoiInGeoObjectProtoBuf.SearchResult.Builder.class);
        return null;
    }
}
