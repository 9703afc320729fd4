package com.talratix;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Cliente → servidor: la linterna se encendió o se apagó. */
public record LinternaPayload(boolean prendida) implements CustomPacketPayload {

    /**
     * Channel id talratix:linterna. The client must send with this same type.
     */
    public static final Type<LinternaPayload> TYPE = new Type<>(Talratix.id("linterna"));

    /**
     * The wire format is a single boolean. true turns the flashlight on, false turns it off and
     * clears its light.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LinternaPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, LinternaPayload::prendida, LinternaPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
