/*
 * Carries one scare from the server to a client as a type code, an entity network id and a text.
 * The codec writes the fields in order as two var-ints and a UTF-8 string. Talratix registers the
 * type as clientbound. Sustos fills in -1 and an empty string when a scare needs no entity or
 * text.
 */
package com.talratix;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Servidor → cliente: el susto a mostrar (cara, apagón, sacudida…). */
public record SustoPayload(int tipo, int entidad, String texto) implements CustomPacketPayload {

    /**
     * These are the values of tipo. The client reads the same numbers, so they must stay in step
     * on both sides.
     */
    public static final int CARA_PALIDO = 0;
    public static final int CARA_REPTANTE = 1;
    public static final int CARA_WENDIGO = 2;
    public static final int APAGON = 3;
    public static final int SACUDIDA = 4;
    public static final int SUSURRO_TEXTO = 5;
    public static final int LINTERNA_FALLA = 6;

    public static final Type<SustoPayload> TYPE = new Type<>(Talratix.id("susto"));

    /**
     * The order of the pairs fixes the wire order, and the constructor receives the decoded values
     * in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SustoPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SustoPayload::tipo,
                    ByteBufCodecs.VAR_INT, SustoPayload::entidad,
                    ByteBufCodecs.STRING_UTF8, SustoPayload::texto,
                    SustoPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
