/*
 * Checks that the custom payloads survive the stream codecs registered for their direction, and
 * that a scare sent while the client has no receiver for it is dropped instead of delivered later.
 * The first test boots the shared game and round-trips each payload. The second removes the scare
 * receiver, sends, puts the receiver back and ticks, to prove nothing arrives late.
 */
package com.talratix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.talratix.client.Atmosfera;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.impl.networking.NetworkQueues;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import org.junit.jupiter.api.Test;

class PayloadsTest {

    /** Codifica con el códec registrado para esa dirección y decodifica, como el envío. */
    @SuppressWarnings("unchecked")
    private static Object idaYVuelta(PayloadTypeRegistry<RegistryFriendlyByteBuf> dir, CustomPacketPayload p) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) dir.codec(p.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, p);
        Object vuelta = codec.decode(buf);
        // Zero leftover bytes proves that decode read exactly what encode wrote, which equality of
        // the decoded value alone would not show.
        assertEquals(0, buf.readableBytes(), "bytes sobrantes");
        return vuelta;
    }

    @Test
    void codecsIdaYVuelta() {
        Partida.servidor();
        // The cases cover zero, -1, both int extremes, an empty string and text with accented
        // characters, to exercise sign handling and multi-byte text.
        for (SustoPayload s : List.of(new SustoPayload(0, -1, ""),
                new SustoPayload(5, Integer.MAX_VALUE, "detrás de vos, ñandú"),
                new SustoPayload(6, Integer.MIN_VALUE, "¿dónde estás?"))) {
            assertEquals(s, idaYVuelta(PayloadTypeRegistry.clientboundPlay(), s));
        }
        for (boolean b : new boolean[]{true, false}) {
            LinternaPayload l = new LinternaPayload(b);
            assertEquals(l, idaYVuelta(PayloadTypeRegistry.serverboundPlay(), l));
        }
    }

    @Test
    void sinReceptorNoEnvia() {
        var p = Partida.jugador();
        Atmosfera.apagon = 0;
        var receptor = NetworkQueues.CLIENT_RECEIVERS.remove(SustoPayload.TYPE);
        try {
            Sustos.enviar(p, SustoPayload.APAGON);
        } finally {
            NetworkQueues.CLIENT_RECEIVERS.put(SustoPayload.TYPE, receptor);
        }
        // lo que se hubiera encolado llegaría ahora al receptor repuesto
        Partida.ticks(2);
        // Apagon still at 0 after two ticks shows the first send was dropped, not queued. The
        // second send then proves the restored receiver works.
        assertEquals(0, Atmosfera.apagon);
        Sustos.enviar(p, SustoPayload.APAGON);
        Partida.ticks(2);
        assertTrue(Atmosfera.apagon > 0);
        Atmosfera.apagon = 0;
    }
}
