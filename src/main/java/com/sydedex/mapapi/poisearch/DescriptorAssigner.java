package com.sydedex.mapapi.poisearch;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * Fills in the descriptors and field accessor tables of LocationSearchProtoBuf once its file
 * descriptor (locationsearch.proto) has been built. Message order is that of the file:
 * LocationSearchRequest, LocationSearchResponse, SearchResult.
 */
final class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

    @Override
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        LocationSearchProtoBuf.descriptor = root;
        LocationSearchProtoBuf.internal_static_LocationSearchRequest_descriptor = root.getMessageTypes().get(0);
        LocationSearchProtoBuf.internal_static_LocationSearchRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                LocationSearchProtoBuf.internal_static_LocationSearchRequest_descriptor,
                new String[]{"Common", "SearchName", "SrcType", "CityCode", "SearchType", "CenName", "CenX", "CenY",
                        "Range", "Naviflag", "Sr", "Number", "Batch"},
                LocationSearchProtoBuf.LocationSearchRequest.class,
                LocationSearchProtoBuf.LocationSearchRequest.Builder.class);
        LocationSearchProtoBuf.internal_static_LocationSearchResponse_descriptor = root.getMessageTypes().get(1);
        LocationSearchProtoBuf.internal_static_LocationSearchResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                LocationSearchProtoBuf.internal_static_LocationSearchResponse_descriptor,
                new String[]{"Searchtime", "Cache", "Count", "Record", "Bounds", "Total", "Cenpoi", "SearchResult",
                        "Spellcorrect"},
                LocationSearchProtoBuf.LocationSearchResponse.class,
                LocationSearchProtoBuf.LocationSearchResponse.Builder.class);
        LocationSearchProtoBuf.internal_static_SearchResult_descriptor = root.getMessageTypes().get(2);
        LocationSearchProtoBuf.internal_static_SearchResult_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                LocationSearchProtoBuf.internal_static_SearchResult_descriptor,
                new String[]{"Poi"},
                LocationSearchProtoBuf.SearchResult.class,
                LocationSearchProtoBuf.SearchResult.Builder.class);
        return null;
    }
}
