package com.talratix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.talratix.client.LinternaCliente;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class LinternaTest {

    /** Las luces entre el jugador y el muro, como "x,y,z=nivel" ordenadas. */
    private static String luces() {
        ServerLevel l = Partida.jugador().level();
        List<String> hay = new ArrayList<>();
        for (BlockPos b : BlockPos.betweenClosed(new BlockPos(1996, 63, 0), new BlockPos(2004, 70, 10))) {
            BlockState s = l.getBlockState(b);
            if (s.is(Blocks.LIGHT)) {
                hay.add(b.getX() + "," + b.getY() + "," + b.getZ() + "=" + s.getValue(LightBlock.LEVEL));
            }
        }
        return String.join(" ", hay.stream().sorted().toList());
    }

    @Test
    void luzSegunDistancia() {
        Partida.escribir("/tp @s 2000 64 0 0 0", 1);
        Partida.escribir("/fill ~-3 ~ ~10 ~3 ~4 ~10 minecraft:stone_bricks", 1);
        LinternaCliente.cambiar(true);
        Partida.ticks(2);
        // muro a 9.5 del ojo: 15 pegada al muro y 9 en el medio
        assertEquals("2000,65,4=9 2000,65,9=15", luces());
        // mismo hueco: no se vuelve a poner (la marca de nivel 3 queda)
        Partida.jugador().level().setBlock(new BlockPos(2000, 65, 9),
                Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 3), 2);
        Partida.ticks(3);
        assertEquals("2000,65,4=9 2000,65,9=3", luces());
        Partida.escribir("/tp @s 2000 64 5 0 0", 2);
        assertEquals("2000,65,9=12", luces());
        Partida.escribir("/tp @s 2001 64 8 0 0", 2);
        assertEquals("2001,65,9=9", luces());
        Partida.escribir("/tp @s 2000 64 0 0 -90", 2);
        assertEquals("", luces());
        Partida.escribir("/tp @s 2000 64 0 0 0", 2);
        LinternaCliente.cambiar(false);
        Partida.ticks(2);
        assertEquals("", luces());
        // una luz que puso otro (nivel 5) no se pisa ni se borra: la linterna va un hueco más atrás
        Partida.jugador().level().setBlock(new BlockPos(2000, 65, 9),
                Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 5), 2);
        LinternaCliente.cambiar(true);
        Partida.ticks(2);
        assertEquals("2000,65,4=9 2000,65,8=15 2000,65,9=5", luces());
        LinternaCliente.cambiar(false);
        Partida.ticks(2);
        assertEquals("2000,65,9=5", luces());
        Partida.escribir("/fill 2000 65 9 2000 65 9 minecraft:air", 1);
        Partida.escribir("/fill 1997 64 10 2003 68 10 minecraft:air", 1);
    }
}
